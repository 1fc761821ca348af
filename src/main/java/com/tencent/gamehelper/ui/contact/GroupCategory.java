/*
 * Data source for group contacts (type 1). Each friendship received through onFriendshipChanged
 * becomes one row, named after the group contact. Each row carries the member total and online
 * count from GroupMemberShipManager plus the friendship's order for sorting. Once a row is
 * selected, loadItems lists that group's members, and normalizeKeyword gives the online/total
 * summary, counted over keyword matches when a keyword is given.
 */
package com.tencent.gamehelper.ui.contact;

import android.text.TextUtils;

import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GroupMemberShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.RoleFriendShip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 群组数据源
 */
public class GroupCategory extends ContactDataSource {

    @Override
    public boolean isGroupable() {
        return true;
    }

    @Override
    public void onFriendshipChanged(RoleFriendShip ship) {
        // loadCategories calls resetItems on every cached provider before friendships are fed
        // again.
        items.add(ship);
    }

    @Override
    public List parseItems(JSONObject json) {
        List<ContactCategory> categories = new ArrayList<ContactCategory>();
        for (Object o : items) {
            RoleFriendShip ship = (RoleFriendShip) o;
            Contact con = ContactManager.getInstance().getContact(ship.f_roleId);
            // A friendship whose contact isn't found in ContactManager produces no row.
            if (con != null) {
                int total = GroupMemberShipManager.getInstance().getGroupMemberCount(
                        con.f_roleId);
                int online = GroupMemberShipManager.getInstance()
                        .getGroupMemberOnlineCount(con.f_roleId);
                ContactCategory categoryItem = new ContactCategory(con.f_roleName,
                        online, total, json.optInt("type"), ship.f_order);
                categoryItem.con = con;

                categories.add(categoryItem);
            }
        }
        return categories;
    }

    @Override
    public List loadItems() {
        List list = new ArrayList();
        // category must already be set by selectCategory; a null group contact or null member list
        // gives an empty list.
        Contact con = category.con;
        if (con != null) {
            List members = GroupMemberShipManager.getInstance()
                    .getGroupMemberByGroup(con.f_roleId);
            if (members != null) {
                list.addAll(members);
            }
        }
        return list;
    }

    @Override
    public void onDataChanged() {

    }

    @Override
    public String normalizeKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            int currOnline = 0;
            List<Contact> list = this.filterByKeyword(keyword);
            for (Contact contact : list) {
                if (contact.f_appOnline == 1 || contact.f_gameOnline == 1) {
                    currOnline++;
                }
            }
            // Counts are over the filtered members; for example, 1 online among 4 matches gives
            // 1/4.
            return currOnline + "/" + list.size();
        }
        // Without a keyword, the counts stored on the row when it was parsed are returned.
        return category.currOnline + "/"
                + category.totalSession;
    }

    @Override
    public String getSearchableText(Object o) {
        Contact impl = (Contact) o;
        return impl.f_roleName;
    }
}
