package com.tencent.gamehelper.video.player;

/**
 * What a PlayerController reports to the view that hosts it: notices over the video (code 0 text
 * only, 1 non-Wi-Fi, 2 load error, 3 network error), the end of a video, and text sent from the
 * player.
 */
public interface PlayerListener {
    void onNotice(String notice);

    void onNotice(int code, String notice);

    void hideNotice();

    void onMessage(String message);

    void onPlayComplete();
}
