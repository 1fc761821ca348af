/*
 * Keeps a group's membership rows in GroupMemberShipStorage in step with lists received for that
 * group, and reads members back joined with Contact rows. addOrUpdateAndDel upserts the new list
 * and then deletes stored rows whose f_roleId is absent from it.
 * updateGroupMemberAndGroupMemberShip deletes all of the group's rows, adds the new ones and
 * writes only contacts that differ from the stored ones. Counts come from the same membership
 * table: the total through a direct query on StorageManager's current database, the online count
 * through the Contact join.
 */
package com.tencent.gamehelper.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GroupMemberShip;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.GroupMemberShipStorage;
import com.tencent.gamehelper.storage.StorageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupMemberShipManager
{
    private static volatile GroupMemberShipManager sInstance = null;

    public static GroupMemberShipManager getInstance()
    {
        if (sInstance == null)
        {
            synchronized (GroupMemberShipManager.class)
            {
                if (sInstance == null)
                {
                    sInstance = new GroupMemberShipManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Example: stored roles {1, 2, 3}, new list {2, 3, 4}; 2, 3 and 4 are upserted, the read-back
     * gives {1, 2, 3, 4}, and only 1 is deleted. A null list changes nothing, while an empty list
     * deletes every row of the group.
     */
    public void addOrUpdateAndDel(long nGroupId, List groupMemberShipList)
    {
        if (groupMemberShipList == null) {
            return;
        }

        GroupMemberShipStorage.getInstance().addOrUpdateList(groupMemberShipList);

        // delete redundant data
        Set validRoleIdSet = new HashSet();
        List delItemList = new ArrayList();
        for (GroupMemberShip memberShip : (List<GroupMemberShip>)groupMemberShipList)
        {
            validRoleIdSet.add(memberShip.f_roleId);
        }
        // Read after the upsert, so new rows are in this list too; their ids are always in the
        // keep set, so they are never deleted.
        List originMemberShipList = getMemberShipByGroup(nGroupId);
        for (GroupMemberShip memberShip : (List<GroupMemberShip>)originMemberShipList)
        {
            if (!validRoleIdSet.contains(memberShip.f_roleId))
            {
                delItemList.add(memberShip);
            }
        }
        if (delItemList.size() > 0)
        {
            GroupMemberShipStorage.getInstance().delList(delItemList);
        }
    }

    /**
     * Gathers the rows of all listed groups and deletes them in one delList call, or makes no call
     * when nothing is found.
     */
    public void delMemberShipByGroupId(List groupIdList)
    {
        List delList = new ArrayList();
        for (Long groupId : (List<Long>) groupIdList)
        {
            List originMemberShipList = getMemberShipByGroup(groupId.longValue());
            if (originMemberShipList != null)
            {
                delList.addAll(originMemberShipList);
            }
        }
        if (delList.size() > 0)
        {
            GroupMemberShipStorage.getInstance().delList(delList);
        }
    }


    public List getMemberShipByGroup(long nGroupId) {
        List groupMemberShipList = GroupMemberShipStorage.getInstance().getSelectItemList("f_belongToGroupId = ?", new String[]{String.valueOf(nGroupId)});
        return groupMemberShipList;
    }

    /**
     * The subquery selects the group's role ids with their order, and the inner join drops
     * memberships that have no Contact row. Only the outer ORDER BY fixes the order of the result.
     * The group id is a bound argument.
     */
    public List getGroupMemberByGroup(long nGroupId) {
        String groupIdStr = String.valueOf(nGroupId);
        String sql = "SELECT C.* FROM " +
                "(SELECT f_roleId, f_order FROM GroupMemberShip" +
                " WHERE GroupMemberShip." + "f_belongToGroupId = ?" +
                " ORDER BY f_order ASC" +
                ") G INNER JOIN Contact C " +
                "ON C.f_roleId = G.f_roleId" +
                " ORDER BY G.f_order ASC";
        List contactDataList = ContactStorage.getInstance().rawQueryItemList(sql,
                new String[]{groupIdStr});
        return contactDataList;
    }

    /**
     * Counts membership rows through the cursor, so members without a Contact row count here,
     * unlike in getGroupMemberByGroup. The cursor is closed in finally even when the query throws.
     */
    public int getGroupMemberCount(long nGroupId)
    {
        Cursor cursor = null;
        Long groupId = nGroupId;
        String[] selectionArgs = {groupId.toString()};
        SQLiteDatabase db = StorageManager.getCurDb();
        try
        {
            cursor = db.query(GroupMemberShip.dbInfo.tableName, null, "f_belongToGroupId = ?", selectionArgs, null, null, null, null);
            return cursor.getCount();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }

        }
    }

    /**
     * A member counts as online when either its app or its game flag is 1. Only members that have
     * a Contact row are counted.
     */
    public int getGroupMemberOnlineCount(long nGroupId) {
       List groupMemberList = getGroupMemberByGroup(nGroupId);
        int nOnlineCount = 0;
        for (Contact contact : (List<Contact>)groupMemberList)
        {
            if (contact.f_appOnline == 1 || contact.f_gameOnline == 1)
            {
                nOnlineCount++;
            }
        }
        return nOnlineCount;
    }

    /**
     * Nothing is written unless both lists are non-null. Membership is replaced outright: all of
     * the group's stored rows are deleted and the given rows are added.
     */
    public void updateGroupMemberAndGroupMemberShip(long nGroupId, List groupMemberList, List groupMemberShipList)
    {
        if (groupMemberList == null || groupMemberShipList == null) {
            return;
        }

        List originGroupMemberShipList = getMemberShipByGroup(nGroupId);
        GroupMemberShipStorage.getInstance().delList(originGroupMemberShipList, false);
        GroupMemberShipStorage.getInstance().addList(groupMemberShipList, true);

        List needToUpdateList = new ArrayList();
        // Read after the membership rewrite, so the join covers the new members that already have
        // a Contact row; members not yet stored are absent from the map and always get written.
        List originGroupMemberList = getGroupMemberByGroup(nGroupId);
        Map orginMemberMap = new HashMap();
        for (Contact contact : (List<Contact>)originGroupMemberList) {
            orginMemberMap.put(contact.f_roleId, contact);
        }

        for (Contact contact : (List<Contact>)groupMemberList)
        {
            long tmpRoleId = contact.f_roleId;
            boolean needUpdate = true;
            if (orginMemberMap.containsKey(tmpRoleId))
            {
                Contact originContact = (Contact)orginMemberMap.get(tmpRoleId);
                // A contact is skipped only when Contact.equals reports it equal to the stored
                // one; otherwise it is upserted.
                if (originContact.equals(contact))
                {
                    needUpdate = false;
                }
            }
            if (needUpdate)
            {
                needToUpdateList.add(contact);
            }
        }
        if (needToUpdateList.size() > 0)
        {
            ContactStorage.getInstance().addOrUpdateList(needToUpdateList);
        }
    }
}
