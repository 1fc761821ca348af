/*
 * Keeps per-thread resume positions for downloads in one SQLite table, keyed by thread id and url.
 * A single process-wide instance opens the database once, and every record method then uses the
 * shared static database handle. All record methods are synchronized on that instance, so
 * concurrent download threads take turns writing. DownloadStarter seeds a row for each thread,
 * DownloadThread moves it forward after each chunk, and DownloadManager deletes a url's rows when
 * its target file is missing.
 */
package com.tencent.gamehelper.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDb extends SQLiteOpenHelper
{
    /**
     * volatile so the double-checked lock in getInstance publishes a fully built helper; database
     * is assigned before this write, so any thread that sees instance also sees database.
     */
    private static volatile DownloadDb instance = null;

    private static SQLiteDatabase database = null;

    /**
     * download_size holds the absolute byte offset a thread has reached in the file, not a count
     * of bytes; finished_tag defaults to 0.
     */
    private final String createSql = "create table if not exists download_info( " + "_id integer primary key autoincrement , "
            + "thread_id integer not null , " + "download_size integer not null , "
            + "url text not null , finished_tag integer default 0)";

    public static DownloadDb getInstance()
    {
        if (instance == null)
        {
            synchronized (DownloadDb.class)
            {
                if (instance == null)
                {
                    DownloadDb db = new DownloadDb(com.tencent.gamehelper.config.AppEnv.getInstance().getContext());
                    database = db.getReadableDatabase();
                    instance = db;
                }
            }
        }

        return instance;
    }

    private DownloadDb(Context context)
    {
        // Version 1 with an empty onUpgrade, so a schema change here needs upgrade code as well as
        // a new version number.
        super(context, "appdownload.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }


    public synchronized void insertRecord(int threadId, int pos, String url)
    {
        database.execSQL("insert into  download_info(thread_id ,download_size, url) values(?,?,?)", new Object[] { threadId, pos, url });
        System.out.println("Thread " + threadId + "  insert pos = " + pos);
    }

    public synchronized void insertFinishedRecord(String url,int tag)
    {
        // Finished markers use -1 for thread_id and download_size, so they never match a real
        // thread's row in getDownloadedSize or updateProgress.
        database.execSQL("insert into  download_info(thread_id ,download_size, url , finished_tag) values(?,?,?,?)", new Object[] { -1, -1, url ,tag});
    }

    /**
     * True as soon as any row for the url has finished_tag 1; with no rows, or only progress rows
     * left at the default 0, the result is false.
     */
    public synchronized boolean isFinished(String url)
    {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select finished_tag from download_info where url=?", new String[]{url});
            if (cursor != null) {
                if (cursor.getCount() == 0){
                    return false;
                }
                while(cursor.moveToNext()){
                    int tag = cursor.getInt(0);
                    if (tag == 1){
                        return true;
                    }
                }
            }
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return  false;
    }

    public synchronized void updateProgress(int threadId, int pos, String path)
    {
        // Changes only a row already seeded by insertRecord; with no matching row the update does
        // nothing.
        database.execSQL("update download_info set download_size=? where thread_id=? and url=? ",
                new Object[] { pos, threadId, path });
    }

    public synchronized void deleteByUrl(String path)
    {
        database.execSQL("delete from download_info where url=? ", new Object[] { path });
        System.out.println("Thread   delete record data  by url " + path);
    }


    /**
     * Returns the first matching row's offset, or 0 when there is none, so callers see a missing
     * row and a stored 0 the same way.
     */
    public synchronized int getDownloadedSize(int threadId, String path)
    {
        int pos = 0;
        Cursor cursor = null;
        try
        {
            cursor = database.rawQuery("select download_size from download_info where thread_id=? and url=?", new String[]
                    { threadId + "", path });
            if (cursor == null || cursor.getCount() == 0)
            {
                return pos;
            }

            if (cursor.moveToNext())
            {
                pos = cursor.getInt(0);
            }
        }
        finally
        {
            if(cursor != null)
            {
                cursor.close();
            }
        }

        return pos;
    }
}
