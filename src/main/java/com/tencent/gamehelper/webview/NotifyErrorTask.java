/*
 * Runnable posted to the manager's handler when free space is too small; it calls onFailure if a
 * listener is set.
 */
package com.tencent.gamehelper.webview;

class NotifyErrorTask implements Runnable {
    final DownloadManager owner;

    NotifyErrorTask(DownloadManager manager) {
        owner = manager;

    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onFailure();
        }
    }
}
