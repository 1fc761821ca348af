/*
 * Owns one multi-threaded download of an apk url: the target file path, the size reported by the
 * server, the worker threads, and the handler that collects their progress. start2 hands setup to
 * DownloadStarter on a new thread, which fills in fileLength, filePath and threads. The workers
 * then report through the handler to the listener set with setListener. The constructor registers
 * a connectivity receiver, and release unregisters it and stops the workers.
 */
package com.tencent.gamehelper.download;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.widget.Toast;

import com.tencent.gamehelper.view.ToastUtil;

import java.io.File;
import java.io.IOException;

public class DownloadManager
{
    int fileLength;
    String filePath;
    DownloadThread[] threads;
    @SuppressLint("HandlerLeak")
    Handler handler = new DownloadHandler(this);
    int threadCount;
    Context context;
    boolean paused = false;

    String url; // url不能改，若改了，已下载的部分就作废了。

    public DownloadManager(Context context, int threadCount, String url)
    {
        this.context = context;
        this.threadCount = threadCount;
        this.url = url;

        // connectivityReceiver is declared further down, but as a field initializer it is already
        // set when this constructor body runs.
        context.registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }
    
    DownloadProgressListener listener;

    /**
     * download start
     */
    public void start2()
    {
        // 没有未完成的下载线程时才启动下载
        if (!hasUnfinishedThreads())
        {
            // Setup runs off the calling thread because it opens a network connection.
            new Thread(new DownloadStarter(this)).start();
        }
    }

    /**
     * restart downloading in paused state
     */
    public void restart()
    {
        // The flag is passed to every new worker; a paused worker resuming a segment reports its
        // earlier bytes with MSG_STOP and a count of 0 instead of adding them to the progress
        // total.
        paused = true;
        start2();
    }
    
    public void stopThreads()
    {
        if(threads != null)
        {
            for(DownloadThread thread : threads)
            {
                if(thread != null)
                {
                    // Only sets a flag; each worker stops once its current read returns.
                    thread.requestStop();
                }
            }
        }
    }
    
    
    /**
     * open (system installer) page to install apk
     */
    public void installApk() throws NullPointerException             //点击安装
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // filePath is null until DownloadStarter has prepared the file.
        intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public int getFileLength()
    {
        return fileLength;
    }
    
    @SuppressLint("NewApi")
    boolean hasEnoughSpace(long fileLength)
    {
        String state = Environment.getExternalStorageState();

        if (!state.equals(Environment.MEDIA_MOUNTED))
        {
            handler.post(new NoSdCardToast(this));
            return false;
        }

        File pathfile = Environment.getExternalStorageDirectory();

        StatFs statfs = new StatFs(pathfile.getPath());

        long remaining = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            remaining = statfs.getAvailableBytes();
        }
        else
        {
            // On older API levels the block count and block size are multiplied as longs, so large
            // volumes do not overflow int arithmetic.
            long nSize = statfs.getBlockSize();               //每块的字节数
            long nAvailableCount = statfs.getAvailableBlocks();   //可用块数
            remaining = nAvailableCount * nSize;
        }

        // Strict comparison; a fileLength of -1, returned when the server sends no length, always
        // passes, because remaining is never below 0.
        if (remaining > fileLength)
        {
            return true;
        }

        // A failed check posts a toast instead of calling the listener, so the download simply
        // does not start.
        handler.post(new LowStorageToast(this));

        return false;
    }


    final String prepareFile(String url) //准备下载文件
    {
        String ret = null;

        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED))
        {
            String fileDir = Environment.getExternalStorageDirectory().getPath() + "/Tencent/GameHelper" + "/update";
            //在外部存储中创建一个子目录用来存放更新的游戏助手文件：“/Tencent/GameHelper/update”
            File fd = new File(fileDir);                                                                        
            if (!fd.exists())
            {
                fd.mkdirs();
            }
            
            ret = getApkPath(url);
            File file = new File(ret);                                      //按照apk的url的md5创建文件：“/Tencent/GameHelper/update/<md5>.apk”

            // A missing file means any stored resume rows for this url describe bytes that no
            // longer exist, so they are deleted before the empty file is created.
            if (!file.exists())
            {
                try
                {
                    DownloadDb downLoadItem = DownloadDb.getInstance();
                    downLoadItem.deleteByUrl(url);
                    
                    file.createNewFile();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            // This branch returns null, which DownloadStarter treats as a reason to stop.
            ToastUtil.showShortToast(context, "未检测到SD卡，请插入后重试", Toast.LENGTH_SHORT);
        }
        
        return ret;
    }
    
    
    @SuppressLint("NewApi")
    public static boolean isDownloaded(String url)              //判断url对应的apk文件是否已存在
    {
        String state = Environment.getExternalStorageState();
        // Non-removable storage is checked even when the state is not MEDIA_MOUNTED; only
        // existence is tested, not the file size or a finished marker in DownloadDb.
        if (state.equals(Environment.MEDIA_MOUNTED)
                || !Environment.isExternalStorageRemovable())
        {
            String ret = getApkPath(url);                       //按照apk的url的md5得到文件路径：“/Tencent/GameHelper/update/<md5>.apk”
            File file = new File(ret); 
            
            if (file.exists())
            {
                return true;
            }
        }
        
        return false;
    }
    
    
    
    public static String getApkPath(String url)
    {
        String md5Str = com.tencent.gamehelper.util.CommonUtils
                .md5(url);
        // The same url always yields the same file name, which lets a restarted download find its
        // partly written file and the resume rows that go with it.
        return Environment.getExternalStorageDirectory().getPath() + "/Tencent/GameHelper" + "/update" + "/"
                + md5Str + ".apk";
    }


    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

    public void release()
    {
        stopThreads();

        // context and the receiver are cleared only after a successful unregister, which makes a
        // second release and any later openUrl do nothing.
        if (context != null && connectivityReceiver != null)
        {
            try
            {
                context.unregisterReceiver(connectivityReceiver);
                context = null;
                connectivityReceiver = null;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }


    public boolean hasUnfinishedThreads()
    {
        if (threads != null)
        {
            for (DownloadThread thread : threads)
            {
                // Expects every slot to be filled; a worker's stopped flag is set by requestStop
                // or when its run ends.
                if (!thread.isStopped())
                {
                    return true;
                }
            }
        }

        return false;
    }
    
    public void openUrl()
    {
        if (context != null)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        }
    }
    
    public void setListener(DownloadProgressListener listener)
    {
        this.listener = listener;
    }
}
