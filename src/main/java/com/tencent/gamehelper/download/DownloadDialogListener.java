package com.tencent.gamehelper.download;

/**
 * 下载对话框点击监听，用于监听点击“取消”和“安装”
 *
 */
public interface DownloadDialogListener
{
    /**
     * 点击取消
     */
    void onCancel();
    
    /**
     * 点击安装
     */
    void onInstall();
}
