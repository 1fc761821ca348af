package com.tencent.gamehelper.video;

/**
 * Plays the looping broadcast of live room groupId on a player by its URL, and follows the
 * player's pause, resume and stop.
 */
public class LivePlaybackController {
    private final PlayerView player;
    private final long groupId;

    public LivePlaybackController(PlayerView player, long groupId) {
        this.player = player;
        this.groupId = groupId;
    }

    public void play(String playUrl) {
        player.setGroupId(groupId).setSource(1).setPlayUrl(playUrl);
        player.playFromStart();
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        player.resume();
    }

    public void stop() {
        player.stop();
    }
}
