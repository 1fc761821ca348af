/*
 * Singleton storage for InformationChannel rows, read through a single unordered query helper.
 * Each matching row from the current database is converted into a channel object, and the cursor
 * is always closed. No add, modify or delete event ids are defined.
 */
package com.tencent.gamehelper.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.InformationChannel;

import java.util.ArrayList;
import java.util.List;

public class InfoChannelStorage extends Storage {
    /**
     * Not volatile. Safety comes from getInstance taking the class lock on every call.
     */
    private static InfoChannelStorage instance;

    private InfoChannelStorage() {
    }

    public static InfoChannelStorage getInstance() {
        // Every call locks, which is simpler than double-checked creation but costs a lock each
        // time.
        synchronized (InfoChannelStorage.class) {
            if (instance == null)
                instance = new InfoChannelStorage();
        }
        return instance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return new InformationChannel().getDBInfo();
    }

    @Override
    public InformationChannel getNewItem() {
        return new InformationChannel();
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
     * Returns all matching channels with no order or limit. A null where clause selects every row,
     * and no match gives an empty list.
     */
    public List getChannels(String where, String[] whereArgs) {
        SQLiteDatabase db = StorageManager.getCurDb();
        List list = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = db.query(mDbInfo.tableName, null, where, whereArgs,
                    null, null, null, null);
            if (cursor.moveToFirst()) {
                // Every row is turned into a new InformationChannel through convertFrom before the
                // cursor moves on.
                while (!cursor.isAfterLast()) {
                    InformationChannel item = getNewItem();
                    item.convertFrom(cursor);
                    list.add(item);
                    cursor.moveToNext();
                }
            }
        } finally {
            // The close happens in finally, so a failed conversion does not leak the cursor.
            if (cursor != null)
                cursor.close();
        }
        return list;
    }
}
