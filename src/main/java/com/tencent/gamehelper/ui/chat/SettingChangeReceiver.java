/*
 * Listens for the com.tencent.gamehelper.delete_chatSet_parent action and, on it, switches the
 * message pager to the contact page and selects the contact category for the role id sent in the
 * intent.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SettingChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.tencent.gamehelper.delete_chatSet_parent")) {
            // A missing extra yields role id 0.
            long roleId = intent.getLongExtra("chat_setting_role", 0L);
            fragment.viewPager.setCurrentItem(1);
            fragment.contactFragment.selectCategoryByRole(roleId);
        }
    }

    SettingChangeReceiver(MessageFragment messageFragment) {
        super();
        this.fragment = messageFragment;
    }

    final MessageFragment fragment;
}
