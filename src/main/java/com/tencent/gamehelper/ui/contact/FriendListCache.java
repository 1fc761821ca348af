/*
 * Keeps the friend contacts of one owner, identified by a roleId and belongToRoleId pair. Pages
 * parsed from JSON are appended with entries skipped by roleId when already held. Loading offset 1
 * or changing the owner starts a new list. The count and ownership checks read this state.
 */
package com.tencent.gamehelper.ui.contact;

import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
* 加载游戏好友的管理类.
*/
public class FriendListCache {
    private long roleId = 0;
    private long belongToRoleId = 0;

    private List friends = new ArrayList();

    /**
     * offset 1 is treated as the first page and clears earlier friends. Returns how many contacts
     * were added: a three-entry page with one roleId already held returns 2, and entries that
     * throw are not counted either.
     */
    public int addFriendsFromJson(int offset, JSONArray contactArray) {
        int count = 0;
        if (offset == 1) {
            clearFriends();
        }

        int contactSize = contactArray.length();
        if (contactSize > 0) {
            List contacts = new ArrayList();
            for (int j = 0; j < contactSize; ++j) {
                try {
                    JSONObject jsonContact = contactArray.getJSONObject(j);
                    /* 去重 */
                    if (containsRole(CommonUtils.optLongByKey(jsonContact, "roleId"))) {
                        continue;
                    }

                    Contact contact = new Contact();
                    contact.f_roleId = CommonUtils.optLongByKey(jsonContact, "roleId");
                    contact.f_roleName = jsonContact.optString("roleName");
                    contact.f_roleIcon = jsonContact.optString("roleIcon");
                    contact.f_gameOnline = jsonContact.optInt("gameOnline");
                    contact.f_appOnline = jsonContact.optInt("appOnline");
                    contact.f_stringLevel = jsonContact.optString("level");
                    contact.f_roleJob = jsonContact.optString("roleJob");
                    contact.f_uin = CommonUtils.optLongByKey(jsonContact, "uin");

                    contacts.add(contact);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            friends.addAll(contacts);
            count = contacts.size();
        }
        return count;
    }

    /**
     * Returns the live list. clearFriends assigns a new list, so a reference taken earlier keeps
     * the old contents.
     */
    public List getFriends() {
        return friends;
    }

    /**
     * The list is cleared only when either id changes; setting the same owner again keeps the
     * loaded friends.
     */
    public void setOwner(long roleId, long belongToRoleId) {
        if (this.belongToRoleId != belongToRoleId || roleId != this.roleId) {
            clearFriends();
        }
        this.roleId = roleId;
        this.belongToRoleId = belongToRoleId;
    }

    public boolean matchesFriendship(RoleFriendShip friendship) {
        return isOwner(friendship.f_roleId, friendship.f_belongToRoleId);
    }

    public boolean isOwner(long roleId, long belongToRoleId) {
        return (roleId == this.roleId) && (belongToRoleId == this.belongToRoleId);
    }

    public int getFriendCount() {
        return friends.size();
    }

    /**
     * A friend counts as online when either the game flag or the app flag equals 1. Flags (1,0),
     * (0,1) and (0,0) give a count of 2.
     */
    public int getOnlineCount() {
        int size = friends.size();
        int onlineCount = 0;
        int i = 0;
        while (true) {
            if (i < size) {
                Contact contact = (Contact) friends.get(i);
                i++;
                if (contact.f_gameOnline != 1 && contact.f_appOnline != 1) {
                    continue;
                }
                onlineCount++;
            } else {
                break;
            }
        }
        return onlineCount;
    }

    /**
     * Linear scan by roleId, so each parsed entry costs time proportional to the number of friends
     * held.
     */
    private boolean containsRole(long roleId) {
        boolean found = false;
        int size = friends.size();
        int i = 0;
        while (true) {
            if (i < size) {
                if (((Contact) friends.get(i)).f_roleId == roleId) {
                    found = true;
                    break;
                }
                i++;
            } else {
                break;
            }
        }
        return found;
    }

    private void clearFriends() {
        friends = new ArrayList();
    }
}
