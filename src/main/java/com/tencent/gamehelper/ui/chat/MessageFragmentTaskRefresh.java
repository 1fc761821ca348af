package com.tencent.gamehelper.ui.chat;

/**
 * Runnable that refreshes the fragment's account view when run.
 */
class MessageFragmentTaskRefresh implements Runnable {

    @Override
    public void run() {
        fragment.updateAccountView();
    }

    MessageFragmentTaskRefresh(MessageFragment messagefragment) {
        super();
        this.fragment = messagefragment;
    }

    final MessageFragment fragment;
}
