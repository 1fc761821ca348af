/*
 * Runnable posted when external storage is not mounted; it calls the manager's onFailure if a
 * listener is set.
 */
package com.tencent.gamehelper.webview;

class NotifyFailTask implements Runnable {
    final DownloadManager owner;

    NotifyFailTask(DownloadManager manager) {
        owner = manager;

    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onFailure();
        }
    }
}
