package com.tencent.gamehelper.download;

public interface DownloadListener2
{
    void onProgress(double progress, double speed);
    
    void onError(int errorId);
    
    void onComplete();
}
