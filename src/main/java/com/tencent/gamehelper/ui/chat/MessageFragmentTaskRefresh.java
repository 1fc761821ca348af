/*
 * Runnable wrapper around the fragment's updateAccountView, so the account view refresh can be
 * queued and run later.
 */
package com.tencent.gamehelper.ui.chat;

class MessageFragmentTaskRefresh implements Runnable {

    @Override
    public void run() {
        fragment.updateAccountView();
    }

    MessageFragmentTaskRefresh(MessageFragment messageFragment) {
        super();
        this.fragment = messageFragment;
    }

    final MessageFragment fragment;
}
