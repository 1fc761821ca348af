/*
 * Handles retry and open-in-browser requests from a download dialog. A retry first checks whether
 * a network is available. Without one, the retry view is shown again with the same code and a
 * toast explains why; with one, DownloadManager restarts the download. Opening the browser is left
 * to DownloadManager.openUrl.
 */
package com.tencent.gamehelper.ui.main;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.download.DownloadDialog;
import com.tencent.gamehelper.download.DownloadManager;
import com.tencent.gamehelper.download.DownloadRetryListener;
import com.tencent.gamehelper.util.NetworkUtil;

class NetworkCheckCallback
    implements DownloadRetryListener
{
    final SetActivity activity;
    private final DownloadDialog dialog;
    private final DownloadManager downloader;

    NetworkCheckCallback(SetActivity setActivity, DownloadDialog downloadDialog, DownloadManager downloadManager)
    {
        activity = setActivity;
        dialog = downloadDialog;
        downloader = downloadManager;
    }

    public void onRetry(int i)
    {
        if (!NetworkUtil.isNetworkAvailable(activity.getApplicationContext()))
        {
            dialog.showRetryView(i);
            activity.showToast(activity.getString(R.string.network_unavaliable));
            return;
        } else
        {
            downloader.restart();
            return;
        }
    }

    public void onOpenBrowser()
    {
        downloader.openUrl();
    }
}
