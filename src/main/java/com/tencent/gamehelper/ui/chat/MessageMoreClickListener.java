/*
 * A click toggles the host main activity's drawer, then reports a statistics event through
 * GameStatReporter; the drawer toggle runs first.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.View;

import com.tencent.gamehelper.stat.GameStatReporter;

class MessageMoreClickListener implements android.view.View.OnClickListener {

    @Override
    public void onClick(final View v) {
        fragment.getMainActivity().toggleDrawer();
        GameStatReporter.reportEvent20903();
    }

    MessageMoreClickListener(MessageFragment messageFragment) {
        super();
        this.fragment = messageFragment;
    }

    final MessageFragment fragment;
}
