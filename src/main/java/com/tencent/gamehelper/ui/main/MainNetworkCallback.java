/*
 * Handles the retry and open-browser actions of a download dialog for the main activity. A retry
 * checks network availability first: with no network it shows the dialog's retry view again and a
 * toast, and otherwise it restarts the download.
 */
package com.tencent.gamehelper.ui.main;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.download.DownloadDialog;
import com.tencent.gamehelper.download.DownloadManager;
import com.tencent.gamehelper.download.DownloadRetryListener;
import com.tencent.gamehelper.util.NetworkUtil;

class MainNetworkCallback implements DownloadRetryListener {
    final MainActivity activity;
    private final DownloadDialog networkStatusHandler;
    private final DownloadManager dataLoader;

    MainNetworkCallback(MainActivity activity, DownloadDialog networkStatusHandler, DownloadManager dataLoader) {
        this.activity = activity;
        this.networkStatusHandler = networkStatusHandler;
        this.dataLoader = dataLoader;
    }

    @Override
    public void onRetry(int state) {
        // Uses the application context, so the check does not rely on the activity's own context.
        boolean networkUnavailable = !NetworkUtil.isNetworkAvailable(activity.getApplicationContext());
        if (networkUnavailable) {
            // The same state value is passed back, so the dialog shows the retry view for that
            // state.
            networkStatusHandler.showRetryView(state);
            activity.showToast(activity.getString(R.string.network_unavaliable));
        } else {
            dataLoader.restart();
        }
    }

    @Override
    public void onOpenBrowser() {
        // The open-browser action goes to the download manager, not to the dialog.
        dataLoader.openUrl();
    }
}
