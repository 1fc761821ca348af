/*
 * Releases the DownloadManager when the dialog it listens to is dismissed, so release runs however
 * the dialog gets closed.
 */
package com.tencent.gamehelper.ui.main;

import android.content.DialogInterface;

import com.tencent.gamehelper.download.DownloadManager;

class DownloadDismissListener
    implements android.content.DialogInterface.OnDismissListener
{
    final SetActivity activity;
    private final DownloadManager downloader;

    DownloadDismissListener(SetActivity setActivity, DownloadManager downloadManager)
    {
        activity = setActivity;
        downloader = downloadManager;
    }

    public void onDismiss(DialogInterface dialog)
    {
        downloader.release();
    }
}
