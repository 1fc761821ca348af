/*
 * Singleton cache of InformationBean rows, keyed by game id and channel id. Reads open a cursor on
 * the current database from StorageManager, convert each row into a bean through convertFrom, and
 * close the cursor in a finally block. Paging and ordering rely on f_id. The updateList override
 * runs its whole batch in one transaction and reports only a modify event. All three event ids are
 * null here, so that event does not go out from this class.
 */
package com.tencent.gamehelper.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.util.Logger;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.InformationBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class InfoCacheStorage extends Storage {
    private static volatile InfoCacheStorage _inst = null;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private InfoCacheStorage() {}

    public static InfoCacheStorage getInstance() {
        if (_inst == null) {
            synchronized (InfoCacheStorage.class) {
                if (_inst == null) {
                    _inst = new InfoCacheStorage();
                }
            }
        }
        return _inst;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return new InformationBean().getDBInfo();
    }

    @Override
    public InformationBean getNewItem() {
        return new InformationBean();
    }

    @Override
    public EventId getAddEventId() {
        return null;
    }

    @Override
    public EventId getMODEventId() {
        return null;
    }

    @Override
    public EventId getDELEventId() {
        return null;
    }

    public List getInfos(final String where, final String[] whereArgs, int offset, int limit, String orderby) {
        String limitStr;
        // The limit text follows SQLite's "offset,count" form. For example, offset 20 and limit 10
        // give "20,10", while offset 0 and limit 10 give "10". When limit is 0 or less the offset
        // is dropped, so limit 0 yields no rows and a negative limit means no upper bound.
        if (offset > 0 && limit > 0)
            limitStr = offset + "," + limit;
        else
            limitStr = "" + limit;

        SQLiteDatabase db = StorageManager.getCurDb();
        List list = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = db.query(mDbInfo.tableName, null, where, whereArgs,
                    null, null, orderby, limitStr);
            // An empty result skips the loop and returns an empty list, never null.
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    InformationBean item = getNewItem();
                    item.convertFrom(cursor);
                    list.add(item);
                    cursor.moveToNext();
                }
            }
        } finally {
            // The cursor is closed even if a query or a convertFrom call throws.
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    public InformationBean getItemByInfoId(int infoId) {
        InformationBean item = null;
        SQLiteDatabase db = StorageManager.getCurDb();
        Cursor cursor = null;
        try {
            // Returns only the first row with this f_infoId, or null when there is none.
            cursor = db.query(mDbInfo.tableName, null, "f_infoId = ?", new String[]{infoId + ""},
                    null, null, null, null);
            if (cursor.moveToFirst()) {
                item = getNewItem();
                item.convertFrom(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }

    public InformationBean getNewestItem() {
        InformationBean item = null;
        SQLiteDatabase db = StorageManager.getCurDb();
        Cursor cursor = null;
        try {
            // Ascending f_id with limit 1 picks the row with the lowest f_id. An empty table
            // returns null.
            cursor = db.query(mDbInfo.tableName, null, null, null,
                    null, null, "f_id ASC", "1");
            if (cursor.moveToFirst()) {
                item = getNewItem();
                item.convertFrom(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }

    public InformationBean getOldestItem() {
        InformationBean item = null;
        SQLiteDatabase db = StorageManager.getCurDb();
        Cursor cursor = null;
        try {
            // Descending f_id with limit 1 picks the row with the highest f_id.
            cursor = db.query(mDbInfo.tableName, null, null, null,
                    null, null, "f_id DESC", "1");
            if (cursor.moveToFirst()) {
                item = getNewItem();
                item.convertFrom(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }

    public List getNewestInfosByGame(int gameId, int channelId, int offset, int limit) {
        // Pages through one game and channel in ascending f_id order, using getInfos' offset and
        // limit rules.
        return getInfos("f_gameId = ? AND f_channelId = ?",
                new String[]{gameId + "", channelId + ""},
                offset, limit, "f_id ASC");
    }

    public List getEldestInfosByGame(int gameId, int channelId, int limit) {
        // Takes the limit rows with the highest f_id, then reverses them into ascending order. For
        // example, ids 1 to 5 with limit 2 come back from the query as 5,4 and are returned as
        // 4,5.
        List list = getInfos("f_gameId = ? AND f_channelId = ?",
                new String[]{gameId + "", channelId + ""},
                0, limit, "f_id DESC");
        if (list != null && list.size() != 0)
            Collections.reverse(list);
        return list;
    }

    public int deleteCache(long minId, long maxId) {
        SQLiteDatabase db = StorageManager.getCurDb();
        // Both bounds are inclusive. If minId is greater than maxId, nothing matches and 0 rows
        // are deleted.
        String whereClause = mDbInfo.primaryKey + " >= ? AND " + mDbInfo.primaryKey + " <= ?";

        String[] whereArgs = new String[]{minId + "", maxId + ""};
        int count = db.delete(mDbInfo.tableName, whereClause, whereArgs);
        Logger.logInfo(count+"");
        return count;
    }

    public boolean hasCache(int gameId, int channelId) {
        // A single ascending row is enough to show that the game and channel pair has cached data.
        List list = getInfos("f_gameId = ? AND f_channelId = ?",
                new String[]{gameId + "", channelId + ""},
                0, 1, "f_id ASC");
        return list != null && list.size() > 0;
    }

    /**
     * Synchronized on the singleton, so concurrent batch writes through this method run one after
     * another.
     */
    @Override
    public synchronized void addOrUpdateList(List list) {
        super.addOrUpdateList(list);
    }

    @Override
    public int updateList(List list, boolean sendEvent) {
        int affectedCount = 0;
        SQLiteDatabase db = StorageManager.getCurDb();
        // The whole batch commits or rolls back together.
        db.beginTransaction();
        try {
            for (Iterator it = list.iterator(); it.hasNext(); ) {
                InformationBean item = (InformationBean) it.next();
                ContentValues values = item.getContentValues();
                // Items for which existAccurate reports true are skipped and not counted.
                if(!existAccurate(values)) {
                    // Frees the item's f_id when another row holds it; the item's own row stays for
                    // the update.
                    String[] whereValues = item.getWhereArgsValue();
                    String[] deleteArgs = new String[whereValues.length + 1];
                    // The argument order matches the placeholders: f_id first, then the item's own
                    // where values. For example, f_id 7 with where values {"42"} gives {"7","42"}.
                    deleteArgs[0] = item.f_id + "";
                    System.arraycopy(whereValues, 0, deleteArgs, 1, whereValues.length);
                    db.delete(mDbInfo.tableName, "f_id = ? AND NOT (" + item.getWhereSql() + ")", deleteArgs);
                    // The update counts add up. A row that matches the where clause more than once
                    // adds more than one.
                    int rlt = db.update(mDbInfo.tableName, values, item.getWhereSql(), whereValues);
                    affectedCount += rlt;
                }
            }
            // Without this mark, endTransaction rolls back every delete and update in the loop.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // The event carries the whole input list, including skipped items. It is sent only if
        // something changed, sendEvent is true and the modify id is non-null.
        if (affectedCount > 0) {
            EventId modEventId = getMODEventId();
            if (modEventId != null && sendEvent) {
                EventManager.getInstance().sendEvent(modEventId, list);
            }
        }
        return affectedCount;
    }

    public int deleteAll(int gameId, int channelId) {
        SQLiteDatabase db = StorageManager.getCurDb();
        // Removes every cached row for this game and channel and returns how many were deleted.
        return db.delete(mDbInfo.tableName, "f_gameId = ? AND f_channelId = ?",
                new String[]{gameId + "", channelId + ""});
    }
}
