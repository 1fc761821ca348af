/*
 * Releases the download manager passed in at construction when the dialog it listens to is
 * dismissed.
 */
package com.tencent.gamehelper.ui.main;

import android.content.DialogInterface;

import com.tencent.gamehelper.download.DownloadManager;

class MainDismissListener implements DialogInterface.OnDismissListener {
    final MainActivity activity;
    private final DownloadManager dataLoader;

    MainDismissListener(MainActivity activity, DownloadManager dataLoader) {
        this.activity = activity;
        this.dataLoader = dataLoader;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // release is called every time this dialog is dismissed.
        dataLoader.release();
    }
}
