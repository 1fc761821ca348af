package com.tencent.gamehelper.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.gamehelper.util.NetworkUtil;

/**
 * Watches the connection while a DownloadManager is registered: when the network is lost during a
 * download, the download threads stop and the listener gets error 2 (no network), which offers
 * the retry view.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    final DownloadManager manager;

    ConnectivityReceiver(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (manager.hasUnfinishedThreads() && !NetworkUtil.isNetworkAvailable(context)) {
            manager.stopThreads();
            manager.listener.onError(2);
        }
    }
}
