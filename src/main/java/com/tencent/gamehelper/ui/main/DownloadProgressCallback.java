/*
 * Connects download progress events to a DownloadDialog and SetActivity. Progress goes straight to
 * the dialog. Errors show a toast plus a retry view. Completion records the url as finished in
 * DownloadDb and reports a stat event.
 */
package com.tencent.gamehelper.ui.main;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.download.DownloadDb;
import com.tencent.gamehelper.download.DownloadDialog;
import com.tencent.gamehelper.download.DownloadProgressListener;
import com.tencent.gamehelper.stat.GameStatReporter;

class DownloadProgressCallback
    implements DownloadProgressListener
{
    final SetActivity activity;
    private final DownloadDialog dialog;
    private final String url;

    DownloadProgressCallback(SetActivity setActivity, DownloadDialog downloadDialog, String downloadUrl)
    {
        activity = setActivity;
        dialog = downloadDialog;
        url = downloadUrl;
    }

    public void onProgress(double downloaded, double total)
    {
        dialog.updateProgress(downloaded, total);
    }

    public void onError(int error)
    {
        // Error code 2 gets the network_unavaliable message; every other code gets the generic
        // download_err message.
        switch (error)
        {
        default:
            activity.showToast(activity.getString(R.string.download_err));
            break;

        case 2: // '\002'
            activity.showToast(activity.getString(R.string.network_unavaliable));
            break;
        }
        dialog.showRetryView(error);
        // Made cancelable so the user can leave the dialog after a failure.
        dialog.setCancelable(true);
    }

    public void onComplete()
    {
        // Any earlier row for this url is removed before the finished row with value 1 is added.
        DownloadDb.getInstance().deleteByUrl(url);
        DownloadDb.getInstance().insertFinishedRecord(url, 1);
        GameStatReporter.reportEvent20306();
    }
}
