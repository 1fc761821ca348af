package com.tencent.gamehelper.ui.main;

import android.content.DialogInterface;

import com.tencent.gamehelper.download.DownloadManager;

class DownloadDismissListener
    implements android.content.DialogInterface.OnDismissListener
{
    final SetActivity activity;
    private final DownloadManager downloader;

    DownloadDismissListener(SetActivity setactivity, DownloadManager downloadmanager)
    {
        activity = setactivity;
        downloader = downloadmanager;
    }

    /**
     * Releases the downloader on every dismissal of the dialog, whatever closed it.
     */
    public void onDismiss(DialogInterface dialoginterface)
    {
        downloader.release();
    }
}
