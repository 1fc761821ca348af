/*
 * Runnable wrapper around the fragment's updateAccountView, so that refresh can be queued and run
 * later.
 */
package com.tencent.gamehelper.ui.chat;

class MessageFragmentTaskE implements Runnable {

    @Override
    public void run() {
        fragment.updateAccountView();
    }

    MessageFragmentTaskE(MessageFragment messageFragment) {
        super();
        this.fragment = messageFragment;
    }

    final MessageFragment fragment;
}
