/*
 * Persists per-thread download progress in a SQLite table so that a multi-part download can
 * resume. Each row is keyed by a thread index and URL and stores the absolute byte offset that
 * thread has reached. getInstance must run first, because it opens the shared database handle that
 * every record method uses. The record methods are synchronized on the single instance, so
 * download threads can update rows concurrently without interleaving.
 */
package com.tencent.gamehelper.webview;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.gamehelper.config.AppEnv;

/**
 * desc： 下载数据库操作类，存了下载的链接、当前下载的位置
 **/
public class DownloadDbHelper extends SQLiteOpenHelper {
    private static volatile DownloadDbHelper  instance;
    /**
     * Set only inside getInstance; the record methods use this handle rather than reopening the
     * database on each call.
     */
    private static   SQLiteDatabase   database;

    private final String createTableSql = "create table if not exists webdownload_info( _id integer primary key autoincrement , thread_id integer not null , download_size integer not null , url text not null , finished_tag integer default 0)";

    private DownloadDbHelper(Context context) {
        super(context, "webdownload.db", null, 1);
    }

    public static  DownloadDbHelper  getInstance(){
        if(instance == null){
            synchronized(DownloadDbHelper.class){
                // The inner check stops a thread that waited on the lock from building a second
                // helper. database is assigned before the volatile instance, so any thread that
                // sees a non-null instance also sees the handle.
                if(instance != null){
                    return instance;
                }
                DownloadDbHelper helper = new DownloadDbHelper(AppEnv.getInstance().getContext());
                database   =  helper.getReadableDatabase();
                instance   = helper;
            }
        }
        return  instance;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public synchronized void insertRecord(int threadId, int downloadSize, String url){
        database.execSQL("insert into  webdownload_info(thread_id ,download_size, url) values(?,?,?)", new Object[]{threadId, downloadSize, url});
        System.out.println("Thread " + threadId + "  insert pos = " + downloadSize);
    }

    public synchronized void updateDownloadSize(int threadId, int downloadSize, String url){
        // Changes only an existing row; if no row was inserted for this thread and URL, the update
        // does nothing.
        database.execSQL("update webdownload_info set download_size=? where thread_id=? and url=? ", new Object[]{downloadSize, threadId, url});
    }

    /**
     * 删除数据库中的记录
     */
    public synchronized void deleteByUrl(String url){
        // Removes the rows of every thread for this URL, so the next download of it starts each
        // range from its start.
        database.execSQL("delete from webdownload_info where url=? ", new Object[]{url});
        System.out.println("Thread "   + "  delete record data  by url " + url);
    }

    /**
     *
     * @param threadId 线程id
     * @param url 对应下载的url
     * @return 当前下载的位置
     */
    public synchronized int getDownloadSize(int threadId, String url){
        int downloadSize = 0;
        Cursor cursor = null;
        try{
            cursor = database.rawQuery("select download_size from webdownload_info where thread_id=? and url=?", new String[]{threadId + "", url});
            // Returns 0 when no row exists, so a stored offset of 0 and a missing row look the
            // same to callers.
            if(null == cursor || cursor.getCount() == 0){
                return downloadSize;
            }
            // Only the first matching row is read if more than one exists.
            if (cursor.moveToNext()) {
                downloadSize = cursor.getInt(0);
            }
        }finally {

            if(null != cursor){
                cursor.close();
            }
        }

        return downloadSize;
    }

}
