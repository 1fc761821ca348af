/*
 * Maps broadcasts onto the activity: the logout action and ACTION_30003 finish it, and the
 * account-switch action calls onAccountSwitched. Any other action is ignored; BaseActivity
 * registers one instance of it for all three actions.
 */
package com.tencent.gamehelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 退出广播接收器
 */
class LogoutReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    LogoutReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("action_tencent_game_tool_logout")) {
             activity.finish();
        } else if (intent.getAction().equals("action_tencent_game_tool_switch_account_update")) {
            activity.onAccountSwitched();
        } else if(intent.getAction().equals("ACTION_30003")) {
            activity.finish();
        }
    }
}
