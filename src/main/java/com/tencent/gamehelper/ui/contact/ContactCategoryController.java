/*
 * Process-wide singleton that turns a role's friendships and its contact-order JSON into the
 * ContactCategory rows of the contact tab, and routes per-category queries to one cached
 * ContactDataSource per type. loadCategories resets every cached provider and feeds each
 * RoleFriendShip to the provider for its f_type. It then walks the order entries, expands each
 * into typed sub-entries and lets the matching provider build rows, sorted by order within each
 * entry. selectCategory must run before the provider-backed getters, since they dereference the
 * current provider. The role reaches a provider on every getProvider call; the online-only flag
 * reaches it on selection or setOnlineOnly.
 */
package com.tencent.gamehelper.ui.contact;

import android.text.TextUtils;

import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.storage.ContactStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人Tab具体管理每个Category数据的载入以及内容的检索操作，由Controller全权掌管。
 */
public class ContactCategoryController {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private volatile static ContactCategoryController instance;
    private Role role;
    /**
     * Provider of the currently selected category; null until the first selectCategory, and the
     * getters that dereference it would throw NullPointerException before then.
     */
    private ContactDataSource provider;
    private boolean onlineOnly = false;
    /**
     * Keyed by category type (an autoboxed Integer) and holding one reusable provider per type, so
     * items fed in loadCategories are still there when a row is selected.
     */
    private Map providerCache = new HashMap(); // 避免dataset对象的反复重新创建
    private ContactCategory selectedCategory;
    private Comparator comparator;

    private FriendListCache shipHelper;

    private ContactCategoryController() {
        comparator = new CategoryOrderComparator(this);
    }

    public static ContactCategoryController getInstance() {
        if (instance == null) {
            synchronized (ContactCategoryController.class) {
                if (instance == null) {
                    instance = new ContactCategoryController();
                }
            }
        }
        return instance;
    }

    public boolean isCountVisible() {
        return provider.isGroupable();
    }

    public boolean isSummaryVisible() {
        return provider.hasExtraHeader();
    }

    /**
     * Returns the provider's extra count, which callers treat as a drawable resource id; 0 means
     * no icon.
     */
    public int getIconRes() {
        return provider.getExtraCount();
    }

    public int getEmptyTextRes() {
        return provider.getEmptyTextResId();
    }

    public void setRole(Role role) {
        this.role = role;
        if (provider != null) {
            provider.setRole(role);
        }
    }

    /**
     * Looks up or creates the provider for the category's type, pushes the category, role and
     * online-only flag into it, and returns that same provider.
     */
    public ContactDataSource selectCategory(ContactCategory category) {
        this.selectedCategory = category;
        provider = getProvider(category.type);
        provider.setCategory(selectedCategory);
        provider.setRole(role);
        provider.setSearchMode(onlineOnly);
        return provider;
    }

    /**
     * Keeps only categories whose provider supports search; GroupIdCategory returns false, so type
     * 2 and 3 rows are dropped.
     */
    public List filterVisible(List cats) {
        List list = new ArrayList();
        for (Object o : cats) {
            ContactCategory cat = (ContactCategory) o;
            if (getProvider(cat.type).supportsSearch()) {
                list.add(cat);
            }
        }
        return list;
    }

    /**
     * Delegates to the selected provider, whose normalizeKeyword in the shown providers returns an
     * online/total text or a stored count string for the row summary.
     */
    public String getSummary(String keyword) {
        return provider.normalizeKeyword(keyword);
    }

    public void sendRequest(int scene, NetSceneCallback callback) {
        provider.onSceneRequest(scene, callback);
    }

    public void setOnlineOnly(boolean onlyOnline) {
        onlineOnly = onlyOnline;
        if (provider != null) {
            provider.setSearchMode(onlyOnline);
        }
    }

    /**
     * Acts only when the selected provider has an extra header (GroupIdCategory). It writes the
     * count text onto the live Contact from ContactManager and stores it through ContactStorage.
     */
    public void updateGroupCount(String groupCountStr) {
        if (selectedCategory != null && provider != null && provider.hasExtraHeader()) {
            Contact con = selectedCategory.con;
            if (con != null) {
                Contact liveContact = ContactManager.getInstance().getContact(con.f_roleId);
                if (liveContact != null) {
                    liveContact.f_friendGroupCountStr = groupCountStr;
                    ContactStorage.getInstance().update(liveContact, false);
                }
            }
        }
    }

    /**
     * With no role set, returns an empty list without touching providers.
     */
    public List loadCategories() {
        List categories = new ArrayList();
        if (role == null) {
            return categories;
        }

        List<RoleFriendShip> ships = RoleFriendShipManager.getInstance()
                .getShipByRole(role.f_roleId);

        // 重置所有的数据提供者来重新接收消息
        for (Object o : providerCache.keySet()) {
            ContactDataSource source = (ContactDataSource) providerCache.get(o);
            source.resetItems();
        }

        // 将好友关系分发给对应类型的提供者
        for (Object o : ships) {
            RoleFriendShip ship = (RoleFriendShip) o;
            if (getProvider(ship.f_type) != null) {
                getProvider(ship.f_type).onFriendshipChanged(ship);
            }
        }

        // Any exception while parsing the role's order string, including a null role or null
        // string, yields defaultCategoryOrder instead.
        JSONArray topOrder = parseContactOrder();
        for (int i = 0; i < topOrder.length(); ++i) {
            try {
                JSONObject orderObj = topOrder.getJSONObject(i); // friends or groupIds
                // A friends entry gives one sub-entry of type 0; groupIds gives types 1, 2 and 3;
                // any other id, such as appFriends or nearIds, yields nothing and so adds no rows.
                JSONArray order = expandCategories(orderObj); // 0 or 1/2/3
                List list = new ArrayList();
                for (int j = 0; j < order.length(); j++) {
                    JSONObject json = order.getJSONObject(j);
                    int categoryType = json.optInt("type");
                    ContactDataSource tempProvider = getProvider(categoryType);
                    // The cache key is the type, so types 2 and 3 use separate GroupIdCategory
                    // instances, each building rows only from friendships of its own f_type.
                    list.addAll(tempProvider.parseItems(json));
                }
                // Sorting is per order entry: entries keep their JSON order, and rows within an
                // entry sort by their order field.
                Collections.sort(list, comparator);
                categories.addAll(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return categories;
    }

    private JSONArray parseContactOrder() {
        JSONArray order;
        try {
            order = new JSONArray(role.f_contactOrder);
        } catch (Exception e) {
            // 解析失败时使用默认顺序
            order = defaultCategoryOrder();
        }
        return order;
    }

    /**
     * 分类顺序中是否包含 friends 分类
     */
    public boolean hasFriendsCategory() {
        JSONArray contactCategories = parseContactOrder();
        for (int i = 0; i < contactCategories.length(); ++i) {
            try {
                JSONObject categoryObj = contactCategories.getJSONObject(i);
                if (TextUtils.equals(categoryObj.optString("id"), "friends")) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 每个Category对应一个数据提供者
     */
    public ContactDataSource getProvider(int type) {
        ContactDataSource provider = null;
        if (providerCache.containsKey(type)) {
            provider = (ContactDataSource) providerCache.get(type);
        }
        if (provider == null) {
            provider = createProvider(type);
            if (provider != null) {
                providerCache.put(type, provider);
            }
        }
        if (provider != null) {
            provider.setRole(role);
        }
        return provider;
    }

    /**
     * Only types 0 to 3 map to a provider; any other type returns null, and getProvider then
     * caches nothing.
     */
    public ContactDataSource createProvider(int type) {
        ContactDataSource provider = null;
        switch (type) {
            case 0:
                provider = new FriendCategory();
                break;
            case 1:
                provider = new GroupCategory();
                break;
            case 2:
            case 3:
                provider = new GroupIdCategory();
                break;
        }
        return provider;
    }

    /**
     * 扩展分类，将好友、群按不同的显示一分为多
     */
    public JSONArray expandCategories(JSONObject categoryJson) {
        JSONArray ret = new JSONArray();
        String type = categoryJson.optString("id");

        try {
            if (TextUtils.equals(type, "friends")) {
                ret.put(copyJson(categoryJson).put("type", 0));
            } else if (TextUtils.equals(type, "groupIds")) {
                ret.put(copyJson(categoryJson).put("type", 1));
                ret.put(copyJson(categoryJson).put("type", 2));
                ret.put(copyJson(categoryJson).put("type", 3));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns an empty list unless the selected provider has both a category and a role.
     */
    public List filterContacts(String keyword) {
        List list = new ArrayList();
        return provider.getCategory() != null && provider.getRole() != null
                ? provider.filterByKeyword(keyword) : list;
    }

    /**
     * Four entries in fixed order; in expandCategories only the friends and groupIds entries
     * expand into rows.
     */
    public JSONArray defaultCategoryOrder() {
        JSONArray order = new JSONArray();
        try {
            JSONObject categoryAppFriends = new JSONObject();
            categoryAppFriends.put("name", "App好友");
            categoryAppFriends.put("id", "appFriends");
            order.put(categoryAppFriends);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject categoryFriends = new JSONObject();
            categoryFriends.put("name", "游戏好友");
            categoryFriends.put("id", "friends");
            order.put(categoryFriends);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject categoryGroup = new JSONObject();
            categoryGroup.put("name", "群组");
            categoryGroup.put("id", "groupIds");
            order.put(categoryGroup);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject categoryNear = new JSONObject();
            categoryNear.put("name", "附近的人");
            categoryNear.put("id", "nearIds");
            order.put(categoryNear);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return order;
    }

    /**
     * Shallow copy of the top-level keys; nested JSON objects and arrays stay shared with src.
     */
    private JSONObject copyJson(JSONObject src) {
        JSONObject dst = new JSONObject();
        Iterator keys = src.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            try {
                dst.put(key, src.opt(key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dst;
    }

    /**
     * Created lazily, once per controller, and shared by every GroupIdCategory, which takes it in
     * its constructor.
     */
    public FriendListCache getShipHelper() {
        if (shipHelper == null) {
            synchronized (FriendListCache.class) {
                if (shipHelper == null) {
                    shipHelper = new FriendListCache();
                }
            }
        }
        return shipHelper;
    }

    /**
     * Drops the cached providers and the friend cache and clears the singleton, so the next
     * getInstance builds a fresh controller with new providers.
     */
    public void reset() {
        if (instance != null) {
            providerCache.clear();
            instance.shipHelper = null;
            instance = null;
        }
    }
}
