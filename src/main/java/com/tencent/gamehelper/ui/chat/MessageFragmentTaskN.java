/*
 * Runnable wrapper around the fragment's updateNewMsgTip, so that refresh can be queued and run
 * later.
 */
package com.tencent.gamehelper.ui.chat;

class MessageFragmentTaskN implements Runnable {

    @Override
    public void run() {
        fragment.updateNewMsgTip();
    }

    MessageFragmentTaskN(MessageFragment messageFragment) {
        super();
        this.fragment = messageFragment;
    }

    final MessageFragment fragment;
}
