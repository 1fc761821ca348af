/*
 * Hides the refresh spinner on the UI thread, reaching the fragment through the callback's
 * listener.
 */
package com.tencent.gamehelper.ui.contact;

class RefreshStopRunnable implements Runnable {
    final RefreshNetCallback callback;

    RefreshStopRunnable(RefreshNetCallback netCallback) {
        callback = netCallback;
    }

    @Override
    public void run() {
        callback.refreshListener.contactFragment.refreshLayout.setRefreshing(false);
    }
}
