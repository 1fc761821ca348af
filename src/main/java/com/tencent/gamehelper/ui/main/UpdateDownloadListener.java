/*
 * Listens to the update download: byte counts go to the dialog, errors show a toast plus a retry
 * view, and on completion the URL's record is replaced by a finished one.
 */
package com.tencent.gamehelper.ui.main;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.download.DownloadDb;
import com.tencent.gamehelper.download.DownloadDialog;
import com.tencent.gamehelper.download.DownloadProgressListener;
import com.tencent.gamehelper.stat.GameStatReporter;

class UpdateDownloadListener implements DownloadProgressListener {

    /**
     * Used as the URL key for DownloadDb records and in the completion report.
     */
    private final String packageName;
    private final DownloadDialog progressDialog;
    final MainActivity activity;

    UpdateDownloadListener(MainActivity activity_, DownloadDialog dialog, String packageName_) {
        activity = activity_;
        progressDialog = dialog;
        packageName = packageName_;
    }

    @Override
    public void onProgress(double soFarBytes, double totalBytes) {
        progressDialog.updateProgress(soFarBytes, totalBytes);
    }

    @Override
    public void onError(int error) {
        // Error code 2 gets the network-unavailable message; every other code gets the generic
        // download error message.
        switch (error) {
            case 2:
                activity.showToast(activity.getString(R.string.network_unavaliable));
                break;
            default:
                activity.showToast(activity.getString(R.string.download_err));
                break;
        }
        progressDialog.showRetryView(error);
        // The dialog becomes cancelable only after an error, so it can be dismissed from the retry
        // view.
        progressDialog.setCancelable(true);
    }

    @Override
    public void onComplete() {
        GameStatReporter.reportVersionUpdate20008(packageName);
        // The existing record for this key is deleted before the finished record is inserted with
        // the value 1.
        DownloadDb.getInstance().deleteByUrl(packageName);
        DownloadDb.getInstance().insertFinishedRecord(packageName, 1);
    }
}
