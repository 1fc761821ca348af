/*
 * A click shows the fragment's account switch helper, passing the clicked view to its show method.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.View;

class MessageSearchClickListener implements android.view.View.OnClickListener {

    @Override
    public void onClick(final View v) {
        fragment.accountSwitchHelper.show(v);
    }

    MessageSearchClickListener(MessageFragment messageFragment) {
        super();
        this.fragment = messageFragment;
    }

    final MessageFragment fragment;
}
