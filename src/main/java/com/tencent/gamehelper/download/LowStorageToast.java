/*
 * Shows the low-storage toast with the manager's context; hasEnoughSpace posts it on the manager's
 * handler, so it runs on that handler's thread and not the setup thread.
 */
package com.tencent.gamehelper.download;

import android.widget.Toast;

import com.tencent.gamehelper.view.ToastUtil;

class LowStorageToast implements Runnable 
{
    final DownloadManager downloader;
    
    LowStorageToast(DownloadManager downloader)
    {
        this.downloader = downloader;
    }

    @Override
    public void run()
    {
        ToastUtil.showShortToast(downloader.context, 
                "存储空间不足，请清理后再试", Toast.LENGTH_SHORT);
    }
}
