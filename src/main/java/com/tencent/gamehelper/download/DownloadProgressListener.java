/*
 * Callbacks of one download: progress with speed, an error id, completion.
 */
package com.tencent.gamehelper.download;

public interface DownloadProgressListener
{
    void onProgress(double progress, double speed);
    
    void onError(int errorId);
    
    void onComplete();
}
