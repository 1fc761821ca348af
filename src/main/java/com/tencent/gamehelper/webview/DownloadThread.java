/*
 * Downloads one byte range of the file with an HTTP Range request and writes it at the same offset
 * in the shared local file. Before connecting, the thread reads its saved offset from
 * DownloadDbHelper, so a restarted thread continues where it stopped. After each chunk it stores
 * the new offset and posts the chunk size to the handler. stopDownload sets a volatile flag that
 * is checked after each chunk, and any exception is posted as MSG_ERROR.
 */
package com.tencent.gamehelper.webview;

import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * desc： 下载线程，按指定区间下载文件的一部分并记录下载位置
 **/
public class DownloadThread  extends  Thread{
    private  int  threadId;
    /**
     * Absolute byte offsets in the file; endPos becomes the last byte of the Range header.
     */
    private int startPos;
    private  int endPos;
    private  String   url;  //下载的目标文件
    private  String filePath;  //保存到本地的文件
    private Handler handler;

    /**
     * Volatile so that a stop request from another thread is seen by the read loop.
     */
    private volatile boolean  finished; //是否结束下载

    /**
     * Message types read by DownloadHandler; chunks not flagged as progress are sent with what =
     * 1.
     */
    public static   int  MSG_PROGRESS   = 200;
    public static     int  MSG_ERROR  = 300;


    public  DownloadThread(int  threadId , int  startPos , int  endPos ,String   url , String   filePath, Handler  handler){
        this.threadId= threadId;
        this.endPos = endPos;
        this.startPos = startPos;
        this.url = url;
        this.filePath = filePath;
        this.handler = handler;
        this.finished  = false;
    }

    public void run() {

        HttpURLConnection conn = null;
        InputStream inStream = null;
        RandomAccessFile threadfile = null;
        try {

                //获取数据库中的下载的大小
                DownloadDbHelper  dbHelper  =  DownloadDbHelper.getInstance();
                //获取当前线程下载的位置
                int  downloadSize  = dbHelper.getDownloadSize(threadId,  url);
                //判断是否已经下载完成了
                if(downloadSize >= endPos){
                    // A saved offset at or past endPos means this range needs no more bytes, so no
                    // request is made.
                    return  ;
                }else  if(downloadSize != startPos){
                    //设置MSG_PROGRESS，保证下载过的部分在进度条上有显示
                    Message  msg  =  Message.obtain();
                    msg.obj  =  this.url;
                    msg.what  =  MSG_PROGRESS;
                    // Example: a range of 1000–2000 resumed at 1400 reports 400 bytes at once, so
                    // the handler's total includes the earlier run.
                    msg.arg1  = downloadSize -  startPos;

                   handler.sendMessage(msg);

                }
                   // A missing row reads as 0, which is below startPos for later ranges, so the
                   // offset is raised to the range start.
                   if(downloadSize<=startPos){
                       downloadSize  = startPos;
                   }
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(5 * 1000);
                conn.setRequestMethod("GET");
                // The HTTP Range end is inclusive, so byte endPos itself is requested too.
                conn.setRequestProperty("Range","bytes=" + downloadSize + "-" + endPos);
                conn.connect();
                inStream = conn.getInputStream();

                // A 40960-byte buffer; each read may return fewer bytes than that.
                byte[] buffer = new byte[5120 * 8];
                int offset = 0;
                threadfile = new RandomAccessFile(this.filePath, "rw");
                // Seeking to the absolute offset lets the threads write their own parts of one
                // pre-sized file through separate handles.
                threadfile.seek(downloadSize);
                long  lastTime  = System.currentTimeMillis();
                while ((offset = inStream.read(buffer)) != -1) {
                    threadfile.write(buffer, 0, offset);
                    // The offset is saved after every written chunk, so a restart repeats at most
                    // the one chunk written before an interruption.
                    downloadSize += offset;
                    //更新数据库中的下载值
                    dbHelper.updateDownloadSize(threadId, downloadSize, url);
                    //发送进度条信息
                    Message  msg  =  Message.obtain();
                    msg.obj  =  this.url;
                    msg.arg1  = offset;

                    // Every chunk is sent so the handler's byte total stays exact. Only a chunk
                    // sent more than 500 ms after the last flagged one is marked MSG_PROGRESS,
                    // which limits UI updates.
                    if(System.currentTimeMillis() - lastTime   > 500){
                        msg.what  =  MSG_PROGRESS;
                        lastTime  = System.currentTimeMillis();
                    }else{
                        msg.what  =  1;
                    }
                  handler.sendMessage(msg);

                    // The flag is checked only after the chunk has been written, recorded and
                    // reported.
                    if(finished)
                    break;
                }


        } catch (Exception e) {
            // Any failure in the range download posts MSG_ERROR, and the handler turns repeated
            // errors into one onFailure.
            Message  msg  =  Message.obtain();
            msg.obj  =  this.url;
            msg.what  =  MSG_ERROR;
            handler.sendMessage(msg);
            e.printStackTrace();
        }finally {
            // Marks the thread finished on every exit path, including the early return.
            this.finished  = true;
            try {
                if (threadfile != null) threadfile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (inStream != null) inStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (conn != null) conn.disconnect();

        }
    }
    public void  stopDownload()  {
       this.finished  = true;
    }
}
