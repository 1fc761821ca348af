package com.tencent.gamehelper.video;

/**
 * State callback of a PlayerView. Every method does nothing by default, so a caller overrides only
 * the states it follows.
 */
public abstract class PlayerCallback {
    /** Does nothing on any state. */
    public static final PlayerCallback EMPTY = new PlayerCallback() {
    };

    public void onReload() {
    }

    public void onStop() {
    }

    public void onPlayComplete() {
    }

    public void onEnterFullScreen() {
    }

    public void onExitFullScreen() {
    }

    public void onLoading() {
    }

    public void onError() {
    }

    public void onComplete() {
    }

    public void onHideChat() {
    }

    public void onShowChat() {
    }

    public void onPlayPause() {
    }

    public void onPlayResume() {
    }

    public void onPlayStop() {
    }
}
