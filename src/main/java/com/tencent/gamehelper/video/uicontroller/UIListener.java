package com.tencent.gamehelper.video.uicontroller;

import com.tencent.gamehelper.netscene.NetSceneCallback;

/**
 * What the control layouts over a video ask of the PlayerView that hosts them.
 */
public interface UIListener {
    void onBack();

    void onEnterFullScreen();

    void onExitFullScreen();

    /** The share button. */
    void onAction();

    /** Fetches the live room's play URLs into the config, then calls callback on success. */
    void requestPlayUrl(NetSceneCallback callback);
}
