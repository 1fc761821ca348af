/*
 * Singleton storage for MsgInfo chat messages with the message add, modify and delete event ids.
 * It updates rows by f_msgId and sends the modify event itself. It finds the highest server id
 * across the table or among a group's recent messages. It removes a conversation by one-to-one
 * role pair or by group, and removes one sender's messages in a group.
 */
package com.tencent.gamehelper.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Session;

import java.util.ArrayList;
import java.util.List;

public class MsgStorage extends Storage {

    private static volatile MsgStorage _inst = null;

    public static MsgStorage getInstance() {
        if(_inst == null) {
            synchronized (MsgStorage.class) {
                if(_inst == null) {
                    _inst = new MsgStorage();
                }
            }
        }
        return _inst;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return new MsgInfo().getDBInfo();
    }

    @Override
    public MsgInfo getNewItem() {
        return new MsgInfo();
    }

    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_MSG_ADD;
    }

    @Override
    public EventId getMODEventId() {
        return EventId.ON_STG_MSG_MOD;
    }

    @Override
    public EventId getDELEventId() {
        return EventId.ON_STG_MSG_DEL;
    }

    public int updateByMsgId(MsgInfo item) {
        SQLiteDatabase db = StorageManager.getCurDb();
        String table = getDBInfo().tableName;
        ContentValues values = item.getContentValues();
        // Every row sharing this f_msgId receives the item's full content values.
        int count = db.update(table, values, "f_msgId = ?",
                new String[]{item.f_msgId + ""});
        // The event carries a one-item list with the passed item, not the rows as reread from the
        // table.
        if(count > 0 && getMODEventId() != null) {
            List items = new ArrayList();
            items.add(item);
            EventManager.getInstance().sendEvent(EventId.ON_STG_MSG_MOD, items);
        }
        return count;
    }

    public long getMaxMsgId() {
        long maxMsgId = 0;
        SQLiteDatabase db = StorageManager.getCurDb();
        Cursor cursor = null;
        try {
            // MAX over the whole table comes back as a single row. On an empty table that row
            // holds NULL.
            cursor = db.query(MsgInfo.dbInfo.tableName, new String[]{"MAX(f_svrId)"}, null, null, null, null, null);
            if(cursor.moveToFirst() && !cursor.isAfterLast()) {
                try {
                    // If getLong throws on the NULL or on an unreadable value, the catch keeps
                    // maxMsgId at 0.
                    maxMsgId = cursor.getLong(0);
                } catch (Throwable e) {
                    // unreadable value: keep 0
                }
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return maxMsgId;
    }

    public long getGroupMaxMsgId(long groupId) {
        // Only the 20 most recent rows of the group by f_createTime are examined, so older
        // messages never count.
        List<MsgInfo> items = getSelectItemList("f_groupId = ?", new String[]{groupId+""}, "f_createTime DESC", "20");
        long maxGroupMsgId = 0;
        for (MsgInfo msgInfo : items) {
            // Only f_status 0 rows take part. For example, svrIds 10 (status 0), 15 (status 1) and
            // 12 (status 0) give 12. With no qualifying row the result is 0.
            if (msgInfo.f_status == 0 && msgInfo.f_svrId > maxGroupMsgId) {
                maxGroupMsgId = msgInfo.f_svrId;
            }
        }
        return maxGroupMsgId;
    }

    public void delMsgBySession(Session session) {
        if (session != null) {
            String where;
            String[] whereParams;

            // f_groupId 0 marks a one-to-one chat. Messages in both directions between f_roleId
            // and f_belongRoleId are removed.
            if (session.f_groupId == 0) {
                where = "(f_toRoleId = ? AND f_fromRoleId = ?) OR (f_toRoleId = ? AND f_fromRoleId = ?)";
                whereParams = new String[]{session.f_roleId + "", session.f_belongRoleId + "", session.f_belongRoleId + "", session.f_roleId + ""};
            } else {
                where = "f_groupId = ?";
                whereParams = new String[]{session.f_groupId + ""};
            }

            SQLiteDatabase db = StorageManager.getCurDb();
            // Deletes straight through the database and sends no delete event from here. A null
            // session does nothing.
            db.delete(MsgInfo.dbInfo.tableName, where, whereParams);
        }
    }

    public void deleteSomeoneMsg(long groupId, long roleId) {
        // Loads the matching rows first, so the inherited delList receives full items.
        List list = getSelectItemList("f_groupId = ? AND f_fromRoleId = ?", new String[]{ groupId + "", roleId + ""});
        // With nothing matched, delList is not called at all.
        if (list.size() > 0) {
            getInstance().delList(list);
        }
    }
}
