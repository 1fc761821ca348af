/*
 * Receives download messages on the looper of the thread that built the manager, adds up the
 * downloaded bytes and turns them into DownloadCallback calls on the manager's listener. Each
 * message carries the URL in obj, a byte count in arg1 and a type in what. Messages for another
 * URL are ignored. When the running total reaches the file size, the handler deletes the resume
 * rows, unzips the package and reports success or failure.
 */
package com.tencent.gamehelper.webview;

import android.os.Message;

import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.util.Logger;

class DownloadHandler extends android.os.Handler {
    final DownloadManager outer;
    /**
     * Running total across all threads, including the single catch-up count each resumed thread
     * sends for bytes it had written before.
     */
    int downloadedBytes = 0;
    double totalSizeMb;
    int progressCount = 0;
    long startTime;
    /**
     * Limits error reporting to one onFailure call, however many threads fail.
     */
    boolean completed = false;

    DownloadHandler(DownloadManager manager) {
        super();
        outer = manager;
    }

    @Override
    public synchronized void handleMessage(Message msg) {
        if (outer.url.equals((String) msg.obj)) {
            //首次收到消息时记录总大小和开始时间
            if (progressCount == 0) {
                // The listener must be set before the first message arrives.
                if (outer.listener == null) {
                    throw new IllegalArgumentException("must set DownloadDataRefreshListener to refresh data !");
                }

                // Example: a fileSize of 3145728 gives totalSizeMb 3.0.
                totalSizeMb = outer.fileSize / (1024.0 * 1024);   // 进度条上的Max 即总的下载的MB

                startTime = System.currentTimeMillis(); //记录下载的时间
                progressCount++;
            }
            // Every message adds to the total, including chunks sent with what = 1, so completion
            // is detected whichever message carries the last bytes.
            downloadedBytes = downloadedBytes + msg.arg1; //累计已下载的字节数

            //具体的更新界面应该通过callback在主界面中去处理
            if (downloadedBytes >= outer.fileSize) {
                if (outer.listener != null) {
                    //下载成功后如果讲数据库中的数据删除
                    DownloadDbHelper.getInstance().deleteByUrl(outer.url);

                    // Unzips into files/offlineWeb/<fileName>, beside the downloaded zip.
                    boolean unZipStatus = ZipUtils.unzip(outer.getSavePath(), AppEnv.getInstance().getContext().getFilesDir().getPath() + "/offlineWeb" + "/" + outer.fileName);
                    Logger.logWarn("unzip");
                    if(unZipStatus){
                        // taskId is stored under the file name only after a successful unzip.
                        SpManager.getInstance().putInt2(outer.fileName, outer.taskId);
                            outer.listener.onSuccess();
                    }else{
                        outer.listener.onFailure();
                    }

                }
            }
            if (msg.what == DownloadThread.MSG_PROGRESS) {
                long timeSpan = System.currentTimeMillis() - startTime;

                double progress = (downloadedBytes * 1.0 / outer.fileSize);  //进度比例
                // Integer division truncates to whole KB before widening: 1536 bytes gives 1.0.
                double downLoadedSize = downloadedBytes / 1024; //已经下载的kb数

                // Both branches report progress; startTime is reset only once a second or more has
                // passed since it was last set.
                if (timeSpan < 1000) {
                    outer.listener.onProgress(progress, downLoadedSize, totalSizeMb);

                } else {
                    outer.listener.onProgress(progress, downLoadedSize, totalSizeMb);
                    startTime = System.currentTimeMillis();

                }
            } else if (msg.what == DownloadThread.MSG_ERROR) {
                if (!completed) {
                    // 允许多个msg.obj 相同的Msg  发送 但是只回调一次 onFailure
                    completed = true;
                    outer.listener.onFailure();
                    GameStatReporter.reportEvent20305();
                }
            }
        }
    }
}
