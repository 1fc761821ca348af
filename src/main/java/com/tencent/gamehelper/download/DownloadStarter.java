/*
 * Prepares a download and launches its workers. A GET request reads the content length, storage
 * space is checked, and the target file is created and sized to that length. The file is then
 * split into one byte range per thread, each range gets a DownloadDb row if it has none, and a
 * DownloadThread is started with the manager's paused flag. Any exception during setup reaches the
 * handler as MSG_ERROR.
 */
package com.tencent.gamehelper.download;

import android.os.Message;

import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 首先，从网络请求中获得文件大小 最后，启动相应数目的子线程，完成多线程下载
 */
class DownloadStarter implements Runnable
{
    final DownloadManager downloader;

    DownloadStarter(DownloadManager downloader)
    {
        this.downloader = downloader;
    }

    @Override
    public void run()
    {
        HttpURLConnection conn = null;
        try
        {
            URL url = new URL(downloader.url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            conn.connect();

            downloader.fileLength = conn.getContentLength();

            if(!downloader.hasEnoughSpace(downloader.fileLength))
            {
                // Space and file failures return without a message; hasEnoughSpace has already
                // posted a toast.
                return;
            }
            
            downloader.filePath = downloader.prepareFile(downloader.url);

            if(downloader.filePath == null)
            {
                return;
            }

            RandomAccessFile accessFile = new RandomAccessFile(downloader.filePath, "rw");
            // Sizing the file first lets each worker seek to its own offset and write in place.
            accessFile.setLength(downloader.fileLength);
            accessFile.close();

            conn.disconnect();
        }
        catch (Exception e)
        {
            Message msg = Message.obtain();
            // The handler ignores messages whose obj is not the manager's url.
            msg.obj = downloader.url;
            msg.what = DownloadThread.MSG_ERROR;
            if (downloader.handler != null)
            {
                downloader.handler.sendMessage(msg);
            }
            e.printStackTrace();

            return;
        }
        finally
        {
            if (conn != null)
            {
                conn.disconnect();
            }
        }

        DownloadDb downLoadItem = DownloadDb.getInstance();

        downloader.threads = new DownloadThread[downloader.threadCount];
        // 根据线程数,计算每条线程下载的数据长度
        // 子线程会下载自己阶段(start_pos,end_pos)的数据
        for (int i = 0; i < downloader.threadCount; i++) {
            // With fileLength 1000 and 3 threads, 1000/3 = 333 gives ranges 0-333, 333-666 and
            // 666-999, and the last end gets the remainder 1 added, ending at 1000.
            int start_pos = i * (downloader.fileLength / downloader.threadCount);
            int end_pos = start_pos + downloader.fileLength / downloader.threadCount;
            if (i == (downloader.threadCount - 1)) {
                end_pos = end_pos + (downloader.fileLength % downloader.threadCount);
            }
            int downloadedSize = downLoadItem.getDownloadedSize(i, downloader.url);
            // A stored 0 and a missing row both read as 0; a new row starts at the segment's start
            // offset, which DownloadThread later reads back as its resume position.
            if (downloadedSize == 0) {
                downLoadItem.insertRecord(i, start_pos, downloader.url);
            }

            downloader.threads[i] = new DownloadThread(i, start_pos, end_pos, downloader.url,
                    downloader.filePath, downloader.handler);
            
            downloader.threads[i].setPaused(downloader.paused);
            downloader.threads[i].start(); // 启动下载线程
        }
    }
}
