/*
 * Shows the no-SD-card toast with the manager's context; hasEnoughSpace posts it through the
 * manager's handler when external storage is not mounted.
 */
package com.tencent.gamehelper.download;

import android.widget.Toast;

import com.tencent.gamehelper.view.ToastUtil;

class NoSdCardToast implements Runnable 
{
    final DownloadManager downloader;
    
    NoSdCardToast(DownloadManager downloader)
    {
        this.downloader = downloader;
    }

    @Override
    public void run()
    {
        ToastUtil.showShortToast(downloader.context,
                "未检测到SD卡，请插入后重试", Toast.LENGTH_SHORT);
    }
}
