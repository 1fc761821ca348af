/*
 * Keeps the stored group-member rows in line with the lists the app is given, and answers lookups
 * and counts for one group. Reads and writes go through the GroupMemberStorage singleton. The two
 * count methods instead query the current database directly and count the rows in the cursor.
 * addOrUpdateAndDel writes the incoming list first, then re-reads the group and deletes members
 * whose role id is missing from the list. importOldGroupMember is a one-pass migration: it loads
 * every contact row, expands the JSON room lists of type-1 contacts into members, and inserts them
 * in one transaction on the given database.
 */
package com.tencent.gamehelper.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GroupMember;
import com.tencent.gamehelper.storage.GroupMemberStorage;
import com.tencent.gamehelper.storage.StorageManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupMemberManager {

    private static volatile GroupMemberManager sInstance = null;

    /**
     * Double-checked locking: the volatile field lets a second thread see the fully built
     * instance, and the lock stops two instances being created.
     */
    public static GroupMemberManager getInstance() {
        if (sInstance == null) {
            synchronized (GroupMemberManager.class) {
                if (sInstance == null) {
                    sInstance = new GroupMemberManager();
                }
            }
        }
        return sInstance;
    }

    public List getGroupMemberByGroup(long groupId) {
        return GroupMemberStorage.getInstance().getSelectItemList("f_belongToGroupId = ?", new String[] {
                "" + groupId });
    }
    
    /**
     * Same filter as getGroupMemberByGroup, with no order string and the caller's limit string
     * passed through to the storage query.
     */
    public List getInitMemberByGroup(long groupId, String limit) {
        return GroupMemberStorage.getInstance().getSelectItemList("f_belongToGroupId = ?", new String[] {
                "" + groupId }, null, limit);
    }

    /**
     * Sorts by f_order ascending; importOldGroupMember sets f_order to each member's position in
     * the contact's room list.
     */
    public List getGroupMemberByGroupByOrder(long groupId) {
        return GroupMemberStorage.getInstance().getSelectItemList("f_belongToGroupId = ?",
                new String[] { "" + groupId }, "f_order asc", null);
    }

    /**
     * A null list changes nothing, but an empty list writes nothing and then deletes every stored
     * member of the group. Example: stored roles {1,2,3} and incoming roles {2,4} means 2 and 4
     * are added or updated, and 1 and 3 are deleted.
     */
    public void addOrUpdateAndDel(long groupId, List members) {
        if (members == null) {
            return ;
        }
        GroupMemberStorage.getInstance().addOrUpdateList(members);
        Set    allRoleIds = new HashSet();
        List   delMembers = new ArrayList();
        for (Iterator it = members.iterator(); it.hasNext();) {
            GroupMember member = (GroupMember)it.next();
            // Matching is by role id only, so the incoming members' own group ids are never
            // checked against groupId.
            allRoleIds.add(member.f_roleId);
        }
        // This re-read happens after the write, so the just-written rows come back too; they are
        // kept because their role ids are in the set.
        List oldMembers = getGroupMemberByGroup(groupId);
        for (Iterator it = oldMembers.iterator(); it.hasNext();) {
            GroupMember member = (GroupMember)it.next();
            if (allRoleIds.contains(member.f_roleId)) {
                continue;
            }
            delMembers.add(member);
        }
        
        if (delMembers.size() > 0) {
            GroupMemberStorage.getInstance().delList(delMembers);
        }
    }

    /**
     * Each element must be a Long, or the cast throws. Members of all the listed groups are
     * gathered first and removed with one delList call.
     */
    public void delGroupMemberByGroupId(List groupIds) {
        List  members = new ArrayList();
        for (Iterator it = groupIds.iterator(); it.hasNext();) {
            Long    groupId = (Long)it.next();
            List    items = getGroupMemberByGroup(groupId);
            if (items != null) {
                members.addAll(items);
            }
        }
        if (members.size() > 0) {
            GroupMemberStorage.getInstance().delList(members);
        }
    }

    /**
     * Returns the first matching row, or null when the storage returns null or no row matches.
     */
    public GroupMember getGroupMember(long groupId, long roleId) {
        List list = GroupMemberStorage.getInstance().getSelectItemList("f_belongToGroupId = ? AND f_roleId = ?",
                new String[] { "" + groupId, "" + roleId });
        if (list != null && list.size() > 0) {
            return (GroupMember)list.get(0);
        }
        return null;
    }

    public int getGroupMemberCount(long groupId) {
        int count = 0;
        // Passing null as the column list fetches every column of each row, only to read the row
        // count.
        Cursor cursor = StorageManager.getCurDb().query(GroupMember.dbInfo.tableName, null, "f_belongToGroupId = ?",
                new String[] { "" + groupId }, null, null, null, null);
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    public int getGroupMemberOnlineCount(long groupId) {
        int count = 0;
        // The group id is bound twice, once for each OR clause. A row with both flags set to 1 is
        // still one cursor row, so it counts once.
        Cursor cursor = StorageManager.getCurDb().query(GroupMember.dbInfo.tableName, null, "(f_belongToGroupId = ? AND f_gameOnline = 1) OR (f_belongToGroupId = ? AND f_appOnline = 1)",
                new String[] {
                        "" + groupId, "" + groupId }, null, null, null, null);
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * Builds group members from the room lists stored in old contact rows and inserts them.
     */
    public void importOldGroupMember(SQLiteDatabase db) {
        try {
            List       groupMembers = new ArrayList();
            List       contacts = new ArrayList();
            // All contacts are read into memory and the cursor is closed before any JSON is
            // parsed.
            Cursor c = db.query(Contact.dbInfo.tableName, null, null, null, null, null, null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    while (!c.isAfterLast()) {
                        Contact contact = new Contact();
                        contact.convertFrom(c);
                        contacts.add(contact);
                        c.moveToNext();
                    }
                }
                c.close();
            }
            
            if (contacts.size() > 0) {
                for (Iterator it = contacts.iterator(); it.hasNext();) {
                    Contact contact = (Contact)it.next();
                    if (contact.f_type != 1 || TextUtils.isEmpty(contact.f_roomListStr)) {
                        continue;
                    }
                    // A malformed room list skips only that contact; members already parsed from
                    // other contacts are still inserted.
                    try {
                        JSONArray array = new JSONArray(contact.f_roomListStr);
                        for (int ii = 0, count = array.length(); ii < count; ++ii) {
                            JSONObject joRole = array.getJSONObject(ii);
                            GroupMember member = new GroupMember();
                            // The new member's group id is the contact's role id.
                            member.f_belongToGroupId = contact.f_roleId;
                            member.f_roleId = joRole.optLong("roleId");
                            member.f_roleName = joRole.optString("roleName");
                            member.f_roleIcon = joRole.optString("roleIcon");
                            member.f_gameOnline = joRole.optInt("gameOnline");
                            member.f_appOnline = joRole.optInt("appOnline");
                            // A missing or non-numeric level becomes "0", because optInt returns 0
                            // by default.
                            member.f_stringLevel = "" + joRole.optInt("level");
                            member.f_roleJob = joRole.optString("roleJob");
                            member.f_uin = joRole.optString("uin");
                            member.f_order = ii;
                            
                            groupMembers.add(member);
                        }
                    } catch (JSONException e) {
                    }
                }
            }
            
            if (groupMembers.size() > 0) {
                // If an insert throws, setTransactionSuccessful is never reached, so
                // endTransaction rolls back every insert from this import.
                db.beginTransaction();
                try {
                    for (Iterator it = groupMembers.iterator(); it.hasNext();) {
                        GroupMember member = (GroupMember)it.next();
                        
                        ContentValues values = member.getContentValues();
                        db.insert(GroupMember.dbInfo.tableName, null, values);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        } catch (Throwable t) {
        }
    }
}
