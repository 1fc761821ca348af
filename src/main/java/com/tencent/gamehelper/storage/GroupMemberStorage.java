/*
 * Adapts the generic Storage base to group-member rows. It returns GroupMember's table
 * description, creates blank GroupMember items, and supplies the add, modify and delete event ids
 * that the Storage overrides ask for. A single lazily created instance is used, the one
 * GroupMemberManager calls for its queries, writes and deletes.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.GroupMember;

public class GroupMemberStorage extends Storage {

    private static volatile GroupMemberStorage sInstance = null;

    public static GroupMemberStorage getInstance() {
        if (sInstance == null) {
            synchronized (GroupMemberStorage.class) {
                if (sInstance == null) {
                    sInstance = new GroupMemberStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return GroupMember.dbInfo;
    }

    @Override
    public GroupMember getNewItem() {
        return new GroupMember();
    }

    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_GROUPMEMBER_ADD;
    }

    @Override
    public EventId getMODEventId() {
        return EventId.ON_STG_GROUPMEMBER_MOD;
    }

    @Override
    public EventId getDELEventId() {
        return EventId.ON_STG_GROUPMEMBER_DEL;
    }

}
