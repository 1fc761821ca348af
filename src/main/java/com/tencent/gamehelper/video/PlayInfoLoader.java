package com.tencent.gamehelper.video;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Plays a moment's videos on a PlayerView one after the other. The play info is the JSON array of
 * the moment's videos, in the order of their covers: {"title", "playUrl"}; playback begins at the
 * tapped cover's index and stops after the last video.
 */
public class PlayInfoLoader {
    private final PlayerView playerView;
    private JSONArray videos = new JSONArray();
    private int index;

    public PlayInfoLoader(PlayerView playerView) {
        this.playerView = playerView;
    }

    /**
     * Reads the play info and plays the video at index start. Play info that is not a JSON array
     * leaves the list empty, and the player shows that it has no video source.
     */
    public void load(String playInfo, int start) {
        try {
            videos = new JSONArray(playInfo);
        } catch (Exception e) {
            videos = new JSONArray();
        }
        index = start;
        play();
    }

    /**
     * Plays the next video; after the last one nothing more is played.
     */
    public void playNext() {
        if (index + 1 < videos.length()) {
            index++;
            play();
        }
    }

    private void play() {
        JSONObject video = videos.optJSONObject(index);
        if (video == null) {
            video = new JSONObject();
        }
        playerView.setSource(ConfigVideo.VC_VIDEO_SOURCE_URL).setPlayUrl(video.optString("playUrl"))
                .setTitle(video.optString("title"));
        playerView.playFromStart();
    }
}
