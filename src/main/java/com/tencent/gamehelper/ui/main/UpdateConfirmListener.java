/*
 * Dialog button handler that starts the download by passing its stored url and file name to
 * SetActivity.showDownloadDialog. The clicked dialog is not dismissed here.
 */
package com.tencent.gamehelper.ui.main;

import android.content.DialogInterface;

class UpdateConfirmListener
    implements android.content.DialogInterface.OnClickListener
{
    final SetActivity activity;
    private final String url;
    private final String fileName;

    UpdateConfirmListener(SetActivity setActivity, String downloadUrl, String downloadFileName)
    {
        activity = setActivity;
        url = downloadUrl;
        fileName = downloadFileName;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        activity.showDownloadDialog(url, fileName);
    }
}
