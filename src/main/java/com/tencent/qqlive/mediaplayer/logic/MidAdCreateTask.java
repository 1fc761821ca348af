/*
 * Creates the mid-roll ad controller on the manager's video view and starts loading the ad for the
 * current mid-ad entry, tracking progress in midAdState. Inputs come from MediaPlayerManager
 * fields (context, view, ad context, curMidAd, video info, definition), and results go back into
 * adController2, userInfo and midAdState.
 */
package com.tencent.qqlive.mediaplayer.logic;

import com.tencent.qqlive.mediaplayer.e.Logger;
import com.tencent.qqlive.mediaplayer.videoad.AdFactory;

/**
 * 创建中插广告
 *
 */
class MidAdCreateTask implements Runnable {
    final MediaPlayerManager mediaPlayerManager;

    MidAdCreateTask(MediaPlayerManager manager) {
        this.mediaPlayerManager = manager;
    }

    @Override
    public void run() {
        // Without a view the mid ad is abandoned and its state set to NONE, so it is not counted
        // as in progress.
        if (this.mediaPlayerManager.videoView == null) {
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "mid ad, view is null:");
            this.mediaPlayerManager.midAdState = MediaPlayerManager.VideoAdState.AD_STATE_NONE;
            return;
        }

        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "start create mid ad");
        this.mediaPlayerManager.adController2 = AdFactory.createMidAd(this.mediaPlayerManager.context, this.mediaPlayerManager.videoView, this.mediaPlayerManager.adContext);
        if (this.mediaPlayerManager.adController2 != null) {
            if (this.mediaPlayerManager.userInfoListener != null) {
                // Without a user info listener, the userInfo already held by the manager is
                // reused.
                this.mediaPlayerManager.userInfo = this.mediaPlayerManager.userInfoListener.onGetUserInfo(this.mediaPlayerManager);
            }

            this.mediaPlayerManager.adController2.setAdListener(this.mediaPlayerManager.midAdListener);
            this.mediaPlayerManager.midAdState = MediaPlayerManager.VideoAdState.AD_STATE_CGIING;
            // curMidAd must be non-null here; its vid picks the ad, while the main video info is
            // passed separately.
            this.mediaPlayerManager.adController2.loadAd(this.mediaPlayerManager.curMidAd.vid, this.mediaPlayerManager.playerVideoInfo, this.mediaPlayerManager.definition, this.mediaPlayerManager.userInfo);
        } else {
            // A failed creation leaves midAdState at NONE.
            this.mediaPlayerManager.midAdState = MediaPlayerManager.VideoAdState.AD_STATE_NONE;
        }

    }
}
