package com.tencent.gamehelper.ui.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Sends a red packet order into the open-black room when it was made for this room.
 */
class PkgSendReceiver extends BroadcastReceiver {
    private final OpenBlackChatFragment fragment;

    PkgSendReceiver(OpenBlackChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getLongExtra("PKG_RECEIVE_ROLE_ID", -1) == fragment.contactId) {
            fragment.sendPkgMessage(intent.getStringExtra("PKG_ORDER_ID"), intent.getStringExtra("PKG_MSG"));
        }
    }
}
