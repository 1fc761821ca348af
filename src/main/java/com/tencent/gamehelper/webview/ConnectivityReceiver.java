package com.tencent.gamehelper.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.gamehelper.util.NetworkUtil;

/**
 * Watches connectivity for a running offline-package download: when the network goes, the download
 * threads stop and the manager's listener is told the download failed.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    final DownloadManager manager;

    ConnectivityReceiver(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (manager.threads != null && !NetworkUtil.isNetworkAvailable(context)) {
            manager.pauseDownload();
            manager.handler.post(new NotifyFailTask(manager));
        }
    }
}
