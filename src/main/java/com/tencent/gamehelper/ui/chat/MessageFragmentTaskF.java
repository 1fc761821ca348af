/*
 * Runnable wrapper around the fragment's showGuideIfNeeded, so that check can be queued and run
 * later.
 */
package com.tencent.gamehelper.ui.chat;

class MessageFragmentTaskF implements Runnable {

    @Override
    public void run() {
        fragment.showGuideIfNeeded();
    }

    MessageFragmentTaskF(MessageFragment messageFragment) {
        super();
        this.fragment = messageFragment;
    }

    final MessageFragment fragment;
}
