/*
 * Creates a loop ad on the manager's video view and starts loading it, recording progress in
 * loopAdState. It reads context, view, ad context, loop video info and definition from
 * MediaPlayerManager, and writes back adHelper, userInfo and loopAdState, so those inputs must be
 * set before it runs.
 */
package com.tencent.qqlive.mediaplayer.logic;

import com.tencent.qqlive.mediaplayer.e.Logger;
import com.tencent.qqlive.mediaplayer.videoad.AdFactory;

/**
 * 创建循环广告
 *
 */
class LoopAdCreateTask implements Runnable {

    final MediaPlayerManager mediaPlayerManager;

    LoopAdCreateTask(MediaPlayerManager manager) {
        this.mediaPlayerManager = manager;
    }

    @Override
    public void run() {
        // No ad can be built without a view, so the state is reset to NONE here instead of being
        // left as it was.
        if (this.mediaPlayerManager.videoView == null) {
            this.mediaPlayerManager.loopAdState = MediaPlayerManager.VideoAdState.AD_STATE_NONE;
            Logger.log("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "loop ad, view is null:");
            return;
        }

        Logger.log("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "start create loop ad");
        // Replaces any earlier adHelper; a null result means no loop ad and is handled in the else
        // branch.
        this.mediaPlayerManager.adHelper = AdFactory.createLoopAd(this.mediaPlayerManager.context, this.mediaPlayerManager.videoView, this.mediaPlayerManager.adContext);
        if (this.mediaPlayerManager.adHelper != null) {
            if (this.mediaPlayerManager.userInfoListener != null) {
                // User info is refreshed on each run when a listener exists; otherwise the stored
                // userInfo is passed to loadAd.
                this.mediaPlayerManager.userInfo = this.mediaPlayerManager.userInfoListener.onGetUserInfo(this.mediaPlayerManager);
            }

            this.mediaPlayerManager.loopAdState = MediaPlayerManager.VideoAdState.AD_STATE_CGIING;
            // The listener is attached before loadAd so that any callback from loading has a
            // receiver.
            this.mediaPlayerManager.adHelper.setAdListener(this.mediaPlayerManager.loopAdListener);
            this.mediaPlayerManager.adHelper.loadAd(this.mediaPlayerManager.loopVideoInfo, this.mediaPlayerManager.definition, this.mediaPlayerManager.userInfo);
        } else {
            this.mediaPlayerManager.loopAdState = MediaPlayerManager.VideoAdState.AD_STATE_NONE;
        }
    }
}
