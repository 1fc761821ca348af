package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.RemindMsg;

import java.util.List;

/**
 * Storage for RemindMsg rows; it posts no events.
 */
public class RemindMsgStorage extends Storage {
    private static volatile RemindMsgStorage _inst = null;

    public static RemindMsgStorage getInstance() {
        if (_inst == null) {
            synchronized (RemindMsgStorage.class) {
                if (_inst == null) {
                    _inst = new RemindMsgStorage();
                }
            }
        }
        return _inst;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return RemindMsg.dbInfo;
    }

    @Override
    public RemindMsg getNewItem() {
        return new RemindMsg();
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
     * The remind message carried by the chat message with this server id, or null.
     */
    public RemindMsg getRemindMsgBySvrId(long svrId) {
        List list = getSelectItemList("f_svrId = ?", new String[] { String.valueOf(svrId) });
        return list.isEmpty() ? null : (RemindMsg) list.get(0);
    }
}
