/*
 * Runs on the UI thread: it always dismisses the progress display. For a successful reply whose
 * data asks for an update, it may show the download confirmation and report the offered client
 * version.
 */
package com.tencent.gamehelper.ui.main;

import org.json.JSONObject;

import com.tencent.gamehelper.download.DownloadDb;
import com.tencent.gamehelper.download.DownloadManager;
import com.tencent.gamehelper.stat.GameStatReporter;

class UpdateCheckRunnable implements Runnable {

    private final int code;
    private final int subCode;
    private final JSONObject data;
    final UpdateCheckCallback callback;

    UpdateCheckRunnable(UpdateCheckCallback callback_, int code_, int subCode_, JSONObject data_) {
        callback = callback_;
        code = code_;
        subCode = subCode_;
        data = data_;
    }

    @Override
    public void run() {

        callback.activity.dismissProgress();

        // Only a fully successful response is read, and only when data contains a "data" object.
        if (code == 0 && subCode == 0) {

            JSONObject json = data.optJSONObject("data");
            // A missing data object or a missing update field counts as no update.
            boolean update = json != null && json.optBoolean("update");
            if (update) {

                boolean force = json.optBoolean("force");
                // The prompt appears when the update is forced, when this apkURL has a finished
                // download whose file is present, or when the activity does not report the update
                // as delayed. A non-forced update that is delayed and has no finished download
                // shows nothing.
                if (force || (DownloadDb.getInstance().isFinished(json.optString("apkURL"))
                        && DownloadManager.isDownloaded(json.optString("apkURL")))
                        || !callback.activity.isUpdateDelayed()) {
                    // The third argument is !force, so a forced update passes false and a normal
                    // update passes true.
                    callback.activity.confirmDownload(json.optString("content"),
                            json.optString("apkURL"), !force, json.optString("clientVersion"));

                    GameStatReporter.reportVersionUpdate20006(json.optString("clientVersion"));
                }
            }
        }
    }
}
