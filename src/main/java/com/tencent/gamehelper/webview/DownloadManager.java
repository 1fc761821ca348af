/*
 * Coordinates one multi-threaded download of a zip package. The constructor registers a
 * connectivity receiver. startDownload runs FileSizeTask on a new thread, which learns the size,
 * prepares the local file and starts the DownloadThreads. The DownloadHandler created here turns
 * their messages into DownloadCallback calls. The threads, the handler and the callback all read
 * this object's fields. setListener belongs before startDownload, and release unregisters the
 * receiver that the constructor registered.
 */
package com.tencent.gamehelper.webview;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;

import com.tencent.gamehelper.config.AppEnv;

import java.io.File;
import java.io.IOException;

/**
 * desc：下载管理类,获取本次下载的文件的大小，如何保存到本地中，何时更新下载线程的下载情况(包含下载的进度，或下载出错)
 **/
public class DownloadManager {
    String   savePath;   //本地文件保存路径
    String   url;   //下载的网络文件路径
    String   fileName;   //文件名字
    int  taskId;   //下载任务id
    int  threadCount;  //下载线程的线程数
    int  fileSize;     //下载的文件大小
    /**
     * Filled in by FileSizeTask and null until the size request succeeds, so pauseDownload does
     * nothing before then.
     */
    DownloadThread[] threads;
    DownloadCallback  listener;
    /**
     * The no-argument Handler constructor binds to the looper of the thread creating this manager,
     * so that thread must have a looper.
     */
    @SuppressLint("HandlerLeak")
    Handler   handler   =  new DownloadHandler(this);

    private Context  context;

    private BroadcastReceiver  receiver  =   new ConnectivityReceiver(DownloadManager.this);

    /**
     * @param   context
     * @param threadCount 下载线程数
     * @param url 网络文件
     * @param pageId 文件名称
     * @param taskId 下载任务id
     */
    public  DownloadManager(Context context, int  threadCount, String  url, String  pageId ,int  taskId){
        this.context = context;
        this.threadCount = threadCount;
        this.url  = url;
        this.fileName  = pageId;
        this.taskId  =  taskId;

        //注册网络状态监听广播
        context.registerReceiver(receiver,new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * 开始下载
     */
    public void  startDownload(){
        // 开启一个线程从网络中获取文件的大小
          new  Thread(new FileSizeTask(DownloadManager.this)).start();

    }

    /**
     * 停止下载
     */
    public void  pauseDownload(){
        //让下载线程停止下载
        if(null != threads){
            // stopDownload only sets a flag. Each thread stops after its current chunk is written
            // and recorded, and the saved offsets let a later startDownload resume.
            for(DownloadThread  thread  : threads){
                if(null != thread){
                     thread.stopDownload();
                }
            }
        }

    }


    /**
     * 判断存储空间是否够
     */
    @SuppressLint("NewApi")
    public boolean hasEnoughStorage(long fileSize) {
        //判断SD卡是否存在
        boolean  sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        // Failure is posted through the handler, so the callback runs on the handler's looper
        // thread rather than the worker that called this method.
        if(!sdCardExist){
            handler.post(new NotifyFailTask(this));
            return  sdCardExist;
        }
        File path = AppEnv.getInstance().getContext().getFilesDir(); //获取存储空间目录
        StatFs stat = new StatFs(path.getPath());
        long availableSize;
        // getAvailableBytes needs API 18. Older versions multiply free blocks by block size; for
        // example, 1000 blocks of 4096 bytes give 4096000 bytes.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            availableSize = stat.getAvailableBytes();
        }else{
            long blockSize = stat.getBlockSize(); //获取block的SIZE
            availableSize = stat.getAvailableBlocks() * blockSize; // 空闲的Block数量乘以block大小
        }
            // The comparison is strict, so free space exactly equal to the file size counts as not
            // enough.
            if(availableSize  > fileSize){
                return true;
            }
          handler.post(new NotifyErrorTask(this));//如果存储空间不够下载，则提示
        return false;
    }



    /**
     * Called on the FileSizeTask worker thread, and its failures call the listener directly on
     * that thread. Returns null when storage is not mounted. If only file creation fails, it still
     * returns the path after calling onFailure.
     */
    final String prepareSaveFile() {
        String  savePath = null;
        boolean  sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if(sdCardExist){
             String  cacheDir  = AppEnv.getInstance().getContext().getFilesDir().getPath() + "/offlineWeb";
             File  file  =  new File(cacheDir);
             if(!file.exists()){
                 file.mkdirs();
            }
            savePath = getSavePath();
            File fileVo=new File(savePath);
            if(!fileVo.exists()){
                try {
                    fileVo.createNewFile();
                } catch (IOException e) {
                    if(listener!=null){
                        listener.onFailure();
                    }
                    e.printStackTrace();
                }
            }
        }else {
            if(listener!=null){
                listener.onFailure();
            }
        }
        return  savePath;
    }

    /**
     * 获得下载的zip文件本地路径
     */
    public   String  getSavePath(){
        // Example: a fileName of "page1" gives <filesDir>/offlineWeb/page1.zip.
        return AppEnv.getInstance().getContext().getFilesDir().getPath() + "/offlineWeb"+"/" +fileName+ ".zip";
    }


    /**
     * 释放广播接收器
     */
    public  void  release(){
        // Stops the threads first, so none keep writing after the receiver is gone.
        pauseDownload();
        if(null != context   &&   null != receiver){
            try{
                // Nulling context and receiver makes a second release skip unregistering; both
                // stay set if unregistering throws.
                context.unregisterReceiver(receiver);
                context  = null;
                receiver = null;
            }catch(Exception  e){
                e.printStackTrace();
            }

        }

    }

    /**
     * Must be set before startDownload, because the handler throws on its first message when no
     * listener is set.
     */
    public void setListener(DownloadCallback listener) {
        this.listener = listener;
    }
}
