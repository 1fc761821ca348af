/*
 * Abstract base for one contact category's data. Callers set the category, role and search-mode
 * flag, and the base keeps an item list. Subclasses supply loading, JSON parsing, per-item search
 * text and change notification. filterByKeyword combines loadItems and getSearchableText into a
 * case-insensitive substring match.
 */
package com.tencent.gamehelper.ui.contact;

import android.text.TextUtils;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.NetSceneCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class ContactDataSource {
    protected ContactCategory category;
    protected Role role;
    protected boolean searchMode;

    protected List items = new ArrayList();

    protected boolean supportsSearch() {
        return true;
    }

    protected boolean isGroupable() {
        return false;
    }

    protected boolean hasExtraHeader() {
        return false;
    }

    protected int getExtraCount() {
        return 0;
    }

    /**
     * The empty-list message depends only on searchMode, so a search that matches nothing gets a
     * different text from a category that has no contacts.
     */
    protected int getEmptyTextResId() {
        return searchMode ? R.string.normal_search_contact_empty_text : R.string.normal_contact_empty_text;
    }

    /**
     * Does nothing by default; a subclass that requests pages through a NetSceneCallback overrides
     * it, with pageNo as the page to fetch.
     */
    public void onSceneRequest(int pageNo, NetSceneCallback sceneCallback) {

    }

    protected void resetItems() {
        // A new list is assigned instead of clearing the old one, so a reference taken earlier
        // keeps its contents; onDataChanged then tells the subclass.
        this.items = new ArrayList();
        onDataChanged();
    }

    public ContactCategory getCategory() {
        return category;
    }

    public void setCategory(ContactCategory category) {
        this.category = category;
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    public abstract void onFriendshipChanged(RoleFriendShip friendship);

    public abstract String normalizeKeyword(String keyword);

    /**
     * keyword must not be null, because toLowerCase is called on it first. An empty keyword
     * returns the loadItems list itself, not a copy. Otherwise each item whose lowercased search
     * text contains the keyword is kept: "Ab" keeps an item whose text is "xaBy".
     */
    public List filterByKeyword(String keyword) {
        String searchKeyword = keyword.toLowerCase();
        List list = loadItems();
        int size = list.size();
        List filtered = new ArrayList();
        if (TextUtils.isEmpty(searchKeyword)) {
            return list;
        }
        for (int i = 0; i < size; i++) {
            Object item = list.get(i);
            if (getSearchableText(item).toLowerCase().contains(searchKeyword)) {
                filtered.add(item);
            }
        }
        return filtered;
    }

    public abstract List loadItems();

    public abstract List parseItems(JSONObject json);

    public abstract String getSearchableText(Object obj);

    public abstract void onDataChanged();
}
