/*
 * Runnable wrapper around the fragment's updateSessionTip, so that refresh can be queued and run
 * later.
 */
package com.tencent.gamehelper.ui.chat;

class MessageFragmentTaskM implements Runnable {

    @Override
    public void run() {
        fragment.updateSessionTip();
    }

    MessageFragmentTaskM(MessageFragment messageFragment) {
        super();
        this.fragment = messageFragment;
    }

    final MessageFragment fragment;
}
