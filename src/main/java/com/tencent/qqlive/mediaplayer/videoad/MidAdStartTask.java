/*
 * Starts loading through the mid ad's loader with its context and view; does nothing when no
 * loader is set.
 */
package com.tencent.qqlive.mediaplayer.videoad;

/**
 * 启动广告
 *
 */
class MidAdStartTask implements Runnable {

    final VideoMidAdImpl midAdImpl;

    MidAdStartTask(VideoMidAdImpl impl) {
        this.midAdImpl = impl;
    }

    @Override
    public void run() {
        if (this.midAdImpl.loader != null) {
            this.midAdImpl.loader.loadAd(this.midAdImpl.context, this.midAdImpl.view);
        }

    }
}
