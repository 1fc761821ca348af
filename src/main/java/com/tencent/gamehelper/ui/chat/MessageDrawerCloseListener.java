/*
 * Closes an overlay inside the message screen: a click hides the given view, stops it from taking
 * clicks, unlocks the drawer so it can be swiped again, then simulates a click on the fragment's
 * account switch view.
 */
package com.tencent.gamehelper.ui.chat;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class MessageDrawerCloseListener implements android.view.View.OnClickListener {

    MessageDrawerCloseListener(MessageFragment messageFragment, View view, DrawerLayout drawer) {
        super();
        fragment = messageFragment;
        contentView = view;
        drawerLayout = drawer;
    }

    @Override
    public void onClick(View v) {
        contentView.setVisibility(View.GONE);
        contentView.setClickable(false);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        fragment.switchAccountView.performClick();
    }

    private final View contentView;
    final MessageFragment fragment;
    private final DrawerLayout drawerLayout;
}
