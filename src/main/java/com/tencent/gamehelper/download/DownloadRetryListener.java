package com.tencent.gamehelper.download;

/**
 * 下载失败重试对话框监听器
 *
 */
public interface DownloadRetryListener
{
    /**
     * 重试
     * @param index
     */
    void onRetry(int index);
    
    /**
     * 打开浏览器
     */
    void onOpenBrowser();
}
