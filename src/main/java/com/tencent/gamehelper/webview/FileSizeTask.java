/*
 * Runs on a worker thread to start a download. It requests the URL to read the content length,
 * then prepares and pre-sizes the local zip. It then splits the length into equal ranges, one per
 * thread, and starts a DownloadThread for each range. Any exception before the split posts
 * MSG_ERROR to the manager's handler and returns without creating threads.
 */
package com.tencent.gamehelper.webview;

import android.os.Message;

import com.tencent.gamehelper.util.Logger;

import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

class FileSizeTask implements Runnable {
    final DownloadManager manager;

    FileSizeTask(DownloadManager manager) {
        this.manager = manager;

    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(manager.url).openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            conn.connect();
            // getContentLength returns -1 when the response carries no length.
            manager.fileSize = conn.getContentLength();

            manager.savePath = manager.prepareSaveFile();

            // The storage check runs first and posts its own failure. The null path case covers
            // prepareSaveFile, which has already called the listener.
            if(!manager.hasEnoughStorage(manager.fileSize) || null == manager.savePath){

                Logger.logWarn("return");
                return  ;  // 如果存储不足 就回调到具体的callback中
            }

            RandomAccessFile file = new RandomAccessFile(manager.savePath, "rw");
            try {
                // Pre-sizing the file lets every thread seek straight to its own offset.
                file.setLength(manager.fileSize);//设置本地文件的大小
            } finally {
                file.close();
            }
            conn.disconnect();
        } catch (Exception e) {
            //发送失败的消息
            Message msg = Message.obtain();
            msg.obj = manager.url;
            msg.what = DownloadThread.MSG_ERROR;
            if (null != manager.handler) {
                manager.handler.sendMessage(msg);
            }
            e.printStackTrace();
            return;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        //创建多个线程去下载文件
        DownloadDbHelper dbHelper = DownloadDbHelper.getInstance();
        manager.threads = new DownloadThread[manager.threadCount];
        for (int i = 0; i < manager.threadCount; i++) {
            // Example: 10 bytes over 3 threads gives a chunk of 3, so the ranges start at 0, 3 and
            // 6 and end at 3, 6 and 9 + 1 = 10.
            int startPos = i * (manager.fileSize / manager.threadCount);  //开始位置
            int endPos = (i + 1) * (manager.fileSize / manager.threadCount);  //结束位置
            if (i == (manager.threadCount - 1)) {//如果是最后一个线程,将剩下的文件全部交给这个线程完成
                endPos += manager.fileSize % manager.threadCount;
            }
            //判断数据库中是否已经存在该线程的数据，如果不存在则插入数据
            if (dbHelper.getDownloadSize(i, manager.url) == 0) {
                dbHelper.insertRecord(i, startPos, manager.url);
            }
            manager.threads[i] = new DownloadThread(i, startPos, endPos, manager.url, manager.savePath, manager.handler);
            manager.threads[i].start();
        }
    }
}
