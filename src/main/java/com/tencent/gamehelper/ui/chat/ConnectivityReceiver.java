/*
 * Turns each connectivity broadcast into a room reload through the fragment's refresh listener,
 * the same path a pull-down refresh takes.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.gamehelper.util.NetworkUtil;

/**
 * Reloads the open-black room when the network is back.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    private final OpenBlackChatFragment fragment;

    ConnectivityReceiver(OpenBlackChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing happens while still offline or while refreshListener is still null.
        if (NetworkUtil.isNetworkAvailable(context) && fragment.refreshListener != null) {
            fragment.refreshListener.onRefresh();
        }
    }
}
