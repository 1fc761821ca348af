/*
 * Data source for a role's game friends (category type 0). parseItems yields exactly one row, with
 * online and total counts taken from ContactManager's friend list for the role, and loadItems
 * returns that same list. normalizeKeyword produces the online/total summary shown in the row,
 * counted over keyword matches when a keyword is given.
 */
package com.tencent.gamehelper.ui.contact;

import android.text.TextUtils;

import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.RoleFriendShip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 普通好友列表的数据提供者。
 */
public class FriendCategory extends ContactDataSource {

    @Override
    public void onFriendshipChanged(RoleFriendShip ship) {
        // Friendships are collected in the base items list; the other methods here build their
        // results from ContactManager instead.
        items.add(ship);
    }

    @Override
    public List parseItems(JSONObject json) {
        List<ContactCategory> categories = new ArrayList<ContactCategory>();
        int currOnline = 0;
        int total = 0;
        // A contact counts as online when online in either the game or the app, and null entries
        // are skipped; for example, 10 friends with 3 online give counts 3 and 10.
        List<Contact> cons = ContactManager.getInstance().getFriendsByRole(role);
        for (Contact con : cons) {
            if (con != null) {
                total++;
                if (con.f_gameOnline == 1 || con.f_appOnline == 1) {
                    currOnline++;
                }
            }
        }
        String name = json.optString("name", "");
        ContactCategory categoryItem = new ContactCategory(name, currOnline, total,
                json.optInt("type"));
        categories.add(categoryItem);
        return categories;
    }

    @Override
    public List loadItems() {
        List list = new ArrayList();
        list.addAll(ContactManager.getInstance().getFriendsByRole(role));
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
            // Both numbers come from the filtered list; for example, 2 online among 5 matches
            // gives 2/5.
            return currOnline + "/" + list.size();
        }
        // Without a keyword, the counts stored on the category at parse time are used, not a fresh
        // count.
        return category.currOnline + "/"
                + category.totalSession;
    }

    @Override
    public String getSearchableText(Object o) {
        Contact impl = (Contact) o;
        return impl.f_roleName;
    }
}
