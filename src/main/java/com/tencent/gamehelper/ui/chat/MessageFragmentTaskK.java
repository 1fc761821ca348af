/*
 * Runnable wrapper around the fragment's updateNewMsgTip, so that refresh can be queued and run
 * later.
 */
package com.tencent.gamehelper.ui.chat;

class MessageFragmentTaskK implements Runnable {

    @Override
    public void run() {
        fragment.updateNewMsgTip();
    }

    MessageFragmentTaskK(MessageFragment messageFragment) {
        super();
        this.fragment = messageFragment;
    }

    final MessageFragment fragment;
}
