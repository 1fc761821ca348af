/*
 * Reports to PlayerReporter whether any ad phase is active by reading the ad state fields of the
 * MediaPlayerManager passed in, on every call.
 */
package com.tencent.qqlive.mediaplayer.logic;

import com.tencent.qqlive.mediaplayer.report.PlayerReporter;

/**
 * 上报状态监听
 *
 */
class AdStateListener implements PlayerReporter.ReportListener {

    final MediaPlayerManager mediaPlayerManager;

    AdStateListener(MediaPlayerManager manager) {
        this.mediaPlayerManager = manager;
    }

    @Override
    public boolean isAdInProgress() {
        // Example: with preAdState DONE and midAdState PLAYING the result is true. With pre-roll
        // NONE or DONE, post-roll outside PREPARING, PREPARED and PLAYING, and mid-roll not
        // PLAYING, it is false.
        return (this.mediaPlayerManager.preAdState != MediaPlayerManager.VideoAdState.AD_STATE_NONE && this.mediaPlayerManager.preAdState != MediaPlayerManager.VideoAdState.AD_STATE_DONE)
                || this.mediaPlayerManager.postrollAdState == MediaPlayerManager.VideoAdState.AD_STATE_PREPARING
                || this.mediaPlayerManager.postrollAdState == MediaPlayerManager.VideoAdState.AD_STATE_PREPARED
                || this.mediaPlayerManager.postrollAdState == MediaPlayerManager.VideoAdState.AD_STATE_PLAYING
                || this.mediaPlayerManager.midAdState == MediaPlayerManager.VideoAdState.AD_STATE_PLAYING;
    }
}
