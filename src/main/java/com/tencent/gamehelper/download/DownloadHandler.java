/*
 * Turns messages from the download threads into progress, speed, error and completion callbacks on
 * the manager's listener. Each message adds its arg1 byte count to a running total, but only
 * MSG_PROGRESS messages refresh the listener, so chunk messages with other codes are counted
 * without a redraw. The first accepted message reads the total size and starts the speed clock.
 * The error and completion callbacks each fire at most once.
 */
package com.tencent.gamehelper.download;

import android.os.Handler;
import android.os.Message;

import com.tencent.gamehelper.stat.GameStatReporter;

class DownloadHandler extends Handler
{
    final DownloadManager owner;
    int lastReported = 0;
    int downloadedSize = 0;
    int started = 0;
    double speed = 0;
    int totalSize;
    boolean failed = false;
    boolean completed = false;

    DownloadHandler(DownloadManager owner)
    {
        super();
        this.owner = owner;
    }
    
    long startTime;

    @Override
    public synchronized void handleMessage(Message msg)
    {
        // Messages carry the url in obj; any message for another url is dropped before it touches
        // the counters.
        if (!owner.url.equals((String) msg.obj))
        {
            return;
        }

        // Runs once, on the first accepted message, which may also be an error message.
        if (started == 0)
        {
            if (owner.listener == null)
            {
                throw new IllegalArgumentException("must set DownloadDataRefreshListener to refresh data !");
            }

            totalSize = owner.getFileLength();
            startTime = System.currentTimeMillis();
            
            started++;
            GameStatReporter.reportEvent20304();
        }
        
        // Added for every message code, including the chunk messages DownloadThread sends with
        // code 1.
        downloadedSize += msg.arg1;
        if (msg.what == DownloadThread.MSG_PROGRESS)
        {
            long currTime = System.currentTimeMillis();
            double progress = downloadedSize * 1.0 / totalSize;
            
            /**
             * 距上次计算超过1s才重新计算下载速度，否则沿用上次的速度。
             */
            if(currTime - startTime < 1000)
            {
                // Within a second of the last window the previous speed is reused, and that speed
                // is 0 until the first full second has passed.
                owner.listener.onProgress(progress, speed);
            }
            else
            {
                // KB/s over the elapsed window; 512000 new bytes over 2000 ms give 500 / 2 = 250.
                speed = (downloadedSize - lastReported) * 1.0 / 1024 
                        / ((currTime - startTime) * 1.0 / 1000);
                
                owner.listener.onProgress(progress, speed);
                
                lastReported = downloadedSize;
                startTime = System.currentTimeMillis();
            }
        }
        else if (msg.what == DownloadThread.MSG_ERROR)
        {
            if (failed)
            {
                return;
            }
            
            // The first error stops every worker and reports code 3; errors from other workers
            // after that are dropped by the failed check.
            owner.stopThreads();
            failed = true;
            owner.listener.onError(3);
            GameStatReporter.reportEvent20305();
            // A failed download is not also reported complete (a failed start leaves the total at
            // 0 or -1, which the check below would take as done).
            return;
        }
        else if (msg.what == DownloadThread.MSG_STOP)
        {
        }
        
        // Fires once, the first time the running total reaches the total size, whatever the
        // message code.
        if (downloadedSize >= totalSize && !completed)
        {
            completed = true;
            owner.listener.onComplete();
        }
    }
}
