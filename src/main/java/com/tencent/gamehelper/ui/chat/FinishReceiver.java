/*
 * Closes the chat activity when a broadcast with the delete_chatSet_parent action arrives; all
 * other actions are ignored.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver {
    final ChatActivity activity;

    FinishReceiver(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.tencent.gamehelper.delete_chatSet_parent".equals(intent.getAction())) {
            this.activity.finish();
        }
    }
}
