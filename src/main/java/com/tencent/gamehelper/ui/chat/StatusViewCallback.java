/*
 * Detaches the fragment's statusView from rootFrame and clears the field; running it again finds
 * null and does nothing.
 */
package com.tencent.gamehelper.ui.chat;

/**
 * Removes the status panel once it has closed.
 */
class StatusViewCallback implements Runnable {
    private final OpenBlackChatFragment fragment;

    StatusViewCallback(OpenBlackChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.statusView != null) {
            fragment.rootFrame.removeView(fragment.statusView);
            fragment.statusView = null;
        }
    }
}
