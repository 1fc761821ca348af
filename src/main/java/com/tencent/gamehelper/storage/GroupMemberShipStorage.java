/*
 * Singleton storage binding the GroupMemberShip model to the Storage base. It hands the base the
 * static GroupMemberShip.dbInfo, builds empty membership rows, and names the membership add,
 * modify and delete event ids.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.GroupMemberShip;

public class GroupMemberShipStorage extends Storage {

    /**
     * Volatile, so the double-checked creation in getInstance publishes a complete object.
     */
    private static volatile GroupMemberShipStorage _inst = null;

    public static GroupMemberShipStorage getInstance() {
        if(_inst == null) {
            synchronized (GroupMemberShipStorage.class) {
                if(_inst == null) {
                    _inst = new GroupMemberShipStorage();
                }
            }
        }
        return _inst;
    }
    @Override
    public DBItem.DBInfo getDBInfo() {
        return GroupMemberShip.dbInfo;
    }

    @Override
    public GroupMemberShip getNewItem() {
        return new GroupMemberShip();
    }

    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_GROUPMEMBERSHIP_ADD;
    }

    @Override
    public EventId getMODEventId() {
        return EventId.ON_STG_GROUPMEMBERSHIP_MOD;
    }

    @Override
    public EventId getDELEventId() {
        return EventId.ON_STG_GROUPMEMBERSHIP_DEL;
    }
}
