/*
 * Answers the install and cancel actions of a DownloadDialog. Install runs the downloaded package
 * through DownloadManager and reports success or failure as stat events. Cancel stops the download
 * threads before closing the dialog.
 */
package com.tencent.gamehelper.ui.main;

import com.tencent.gamehelper.download.DownloadDialog;
import com.tencent.gamehelper.download.DownloadDialogListener;
import com.tencent.gamehelper.download.DownloadManager;
import com.tencent.gamehelper.stat.GameStatReporter;

class InstallCallback
    implements DownloadDialogListener
{
    final SetActivity activity;
    private final DownloadManager installer;
    private final DownloadDialog dialog;

    InstallCallback(SetActivity setActivity, DownloadManager downloadManager, DownloadDialog downloadDialog)
    {
        activity = setActivity;
        installer = downloadManager;
        dialog = downloadDialog;
    }

    public void onInstall()
    {
        try
        {
            installer.installApk();
            GameStatReporter.reportEvent20307();
        }
        catch (NullPointerException e)
        {
            // A NullPointerException from installApk is the only failure caught here. It is
            // logged, reported as a stat event and shown to the user as a toast.
            e.printStackTrace();
            GameStatReporter.reportEvent20308();
            activity.showToast("\u5B89\u88C5\u51FA\u9519!");
        }
    }

    public void onCancel()
    {
        installer.stopThreads();
        dialog.dismiss();
    }
}
