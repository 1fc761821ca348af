/*
 * Singleton storage for Comment rows with a paged, ordered query and a lookup by comment id. Rows
 * come from the current database and are converted one by one through convertFrom. The cursor is
 * closed in finally. All event ids are null.
 */
package com.tencent.gamehelper.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.DBItem;

import java.util.ArrayList;
import java.util.List;

public class InfoCommentStorage extends Storage {
    private static InfoCommentStorage instance;

    private InfoCommentStorage() {
    }

    public static InfoCommentStorage getInstance() {
        // The class lock is taken on every call, so only one instance is ever created.
        synchronized (InfoCommentStorage.class) {
            if (instance == null)
                instance = new InfoCommentStorage();
        }
        return instance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return new Comment().getDBInfo();
    }

    @Override
    public Comment getNewItem() {
        return new Comment();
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

    /**
     * Uses the same limit rule as the cache storage. Offset 5 with limit 10 becomes "5,10". When
     * either is 0 or less, only the limit is used, so the offset is ignored.
     */
    public List getComments(String where, String[] whereArgs, int offset, int limit, String orderby) {
        String limitStr;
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
            // An empty result returns an empty list rather than null.
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    Comment item = getNewItem();
                    item.convertFrom(cursor);
                    list.add(item);
                    cursor.moveToNext();
                }
            }
        } finally {
            // Closing in finally keeps the cursor from leaking if a query or a conversion throws.
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    public Comment getCommentByCommentId(String commentId) {
        // Asks for one row with no ordering. If several rows share the id, SQLite decides which
        // one comes back.
        List list = getComments("f_commentId=?", new String[]{commentId}, 0, 1, null);
        if (list != null && list.size() != 0)
            return (Comment) list.get(0);
        // No match returns null.
        return null;
    }
}
