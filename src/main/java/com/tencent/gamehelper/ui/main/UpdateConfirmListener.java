package com.tencent.gamehelper.ui.main;

import android.content.DialogInterface;

class UpdateConfirmListener
    implements android.content.DialogInterface.OnClickListener
{
    final SetActivity activity;
    private final String url;
    private final String fileName;

    UpdateConfirmListener(SetActivity setactivity, String downloadUrl, String downloadFileName)
    {
        activity = setactivity;
        url = downloadUrl;
        fileName = downloadFileName;
    }

    /**
     * Opens the download dialog with the URL and file name captured when this listener was built.
     */
    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.showDownloadDialog(url, fileName);
    }
}
