/*
 * Downloads one byte range into its place in the shared target file, resuming from the offset
 * stored in DownloadDb. Before requesting data, it tells the handler how many bytes of its range
 * were already written. It then streams the range with an HTTP Range request, writing each chunk
 * at the running offset, saving that offset and sending the chunk size. The loop ends at end of
 * stream, on an exception, or after a chunk once requestStop has been called.
 */
package com.tencent.gamehelper.download;

import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

// 下载线程：负责下载apk文件某一块段的数据，一次下载请求可以开多个线程。
public class DownloadThread extends Thread
{
    /**
     * The handler compares message codes with these; chunk messages use 1, which none of them
     * equals.
     */
    public static int MSG_PROGRESS = 200;
    public static int MSG_ERROR = 300;
    public static int MSG_STOP = 400;

    // 当前线程id
    private int threadId;
    // 开始位置
    private int startPos;
    // 结束位置
    private int endPos;
    // 文件url
    private String url;
    // 文件保存路径
    private String savePath;
    // 消息句柄
    private Handler handler;
    // 是否停止
    private volatile boolean stopped;
    // paused
    private boolean paused;

    /**
     * 构造方法
     * 
     * @param threadId threadId
     * @param startPos 起始位置
     * @param endPos   结束位置
     * @param url   url
     * @param savePath 保存路径
     * @param handler  消息句柄
     */
    public DownloadThread(int threadId, int startPos, int endPos, String url, String savePath,
            Handler handler)
    {

        this.threadId = threadId;
        this.endPos = endPos;
        this.startPos = startPos;
        this.url = url;
        this.savePath = savePath;
        this.handler = handler;
        this.stopped = false;
        this.paused = false;
    }

    @Override
    public void run()
    {
        HttpURLConnection con = null;
        InputStream is = null;
        RandomAccessFile fos = null;
        try
        {
            // 下载记录数据库，用于断点续传
            DownloadDb downLoadItem = DownloadDb.getInstance();
            // 查找此条线程上一次下载位置lastPos
            int lastPos = downLoadItem.getDownloadedSize(threadId, url);

            // 如果上次已经下载完毕，则直接return
            if (lastPos >= endPos)
            {
                // The segment is already complete; finally still marks the thread stopped.
                return;
            }
            else if (lastPos != startPos)
            {
                // A resumed segment, for example startPos 333 with a stored 500, reports 167 bytes
                // so the handler's total includes what earlier runs wrote.
                Message msg = Message.obtain();
                msg.obj = url;
                // In paused mode the earlier bytes are reported with MSG_STOP and 0, so they are
                // not counted.
                if (paused)
                {
                    msg.what = MSG_STOP;
                    msg.arg1 = 0;
                }
                else
                {
                    msg.what = MSG_PROGRESS;
                    msg.arg1 = lastPos - startPos;
                }

                handler.sendMessage(msg);
            }

            if (lastPos <= startPos)
            {
                // Anything at or below the segment start, including a stored 0, restarts from the
                // start.
                lastPos = startPos;
            }

            con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(5000);
            con.setRequestMethod("GET");
            // Requests from the resume offset to endPos, for example "bytes=500-666".
            con.setRequestProperty("Range", "bytes=" + lastPos + "-" + endPos);
            con.connect();

            // 读取该线程下载文件的数据信息
            is = con.getInputStream();
            // 40960-byte buffer; each read can return fewer bytes.
            byte[] buffer = new byte[1024 * 40];
            int len = 0;

            fos = new RandomAccessFile(savePath, "rw");
            fos.seek(lastPos);
            long lastSendTime = System.currentTimeMillis();

            // 只有下载完，或者中断下载才停止循环。
            while (((len = is.read(buffer)) != -1))
            {
                fos.write(buffer, 0, len);
                lastPos = lastPos + len;
                // Saved after every chunk so a restart resumes right after the last written byte.
                downLoadItem.updateProgress(threadId, lastPos, url);

                Message msg = Message.obtain();
                msg.obj = url;
                msg.arg1 = len;
                // At most one MSG_PROGRESS per 500 ms; other chunks go out with code 1, which the
                // handler counts without refreshing the listener.
                if (System.currentTimeMillis() - lastSendTime > 500)
                {
                    msg.what = MSG_PROGRESS;
                    lastSendTime = System.currentTimeMillis();
                }
                else
                {
                    msg.what = 1;
                }

                handler.sendMessage(msg);
                // Checked only after a chunk is written and recorded, so a stop takes effect once
                // the current read returns.
                if (stopped)
                {
                    break;
                }
            }

            // Skipped after a stop, since len then holds the last chunk size; the closing 0-byte
            // MSG_PROGRESS makes the handler refresh progress and check completion even when the
            // last chunk went out with code 1.
            if (len == -1)
            {
                // 数据读取完毕，发送结束时的进度消息
                Message msg = Message.obtain();
                msg.obj = url;
                msg.arg1 = 0;
                msg.what = MSG_PROGRESS;

                handler.sendMessage(msg);
            }
            
        }
        catch (Exception e)
        {
            Message msg = Message.obtain();
            msg.obj = url;
            msg.what = MSG_ERROR;
            handler.sendMessage(msg);
            e.printStackTrace();
        }
        finally
        {
            // Set on every exit path so hasUnfinishedThreads lets a new start go ahead.
            stopped = true;
            try
            {
                if (fos != null)
                {
                    fos.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                if (is != null)
                {
                    is.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if (con != null)
            {
                con.disconnect();
            }
        }
    }

    /**
     * 将stopped值设置为true，该线程中的run方法会因为stopped为true而中断循环，进而run方法完成，
     * 中断线程。
     */
    public void requestStop()
    {
        stopped = true;
    }

    public boolean isStopped()
    {
        return stopped;
    }

    public void setPaused(boolean isPaused)
    {
        // Read only at the start of run; calling it before start(), as DownloadStarter does, makes
        // the value visible to the new thread without volatile.
        this.paused = isPaused;
    }
}
