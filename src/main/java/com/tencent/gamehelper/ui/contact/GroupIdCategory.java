/*
 * Data source for types 2 and 3, whose rows come from friendships and whose member lists come from
 * the controller's shared FriendListCache. onSceneRequest sends a GroupOnlineScene for the
 * selected contact's friendship, with that friendship as its extra. ContactRefreshTask later fills
 * the cache and the count text that normalizeKeyword returns. The class opts out of keyword
 * search, reports itself groupable with an extra header, and gives type 3 rows a trailing talk
 * icon.
 */
package com.tencent.gamehelper.ui.contact;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.GroupOnlineScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 类型 2、3 的联系人数据源
 */
public class GroupIdCategory extends ContactDataSource {

    /**
     * The same instance the controller hands to every GroupIdCategory, so its contents belong to
     * whichever friendship was loaded into it last.
     */
    private FriendListCache shipHelper;

    public GroupIdCategory() {
        super();
        shipHelper = ContactCategoryController.getInstance().getShipHelper();
    }

    @Override
    public boolean supportsSearch() {
        return false;
    }

    @Override
    public boolean isGroupable() {
        return true;
    }

    @Override
    public boolean hasExtraHeader() {
        return true;
    }

    @Override
    public int getEmptyTextResId() {
        return R.string.meet_contact_empty_text;
    }

    @Override
    public int getExtraCount() {
        // Drawable id shown as the row's trailing icon by CategoryAdapter.
        if (category != null && category.type == 3) {
            return R.drawable.ic_talk;
        }
        return super.getExtraCount();
    }

    @Override
    public void onFriendshipChanged(RoleFriendShip ship) {
        items.add(ship);
    }

    @Override
    public List parseItems(JSONObject json) {
        List<ContactCategory> list = new ArrayList<ContactCategory>();
        for (Object o : items) {
            RoleFriendShip ship = (RoleFriendShip) o;
            Contact con = ContactManager.getInstance().getContact(ship.f_roleId);
            if (con != null) {
                int total = 0;
                int online = 0;
                // Counts come from the shared cache only while it holds this friendship's list;
                // otherwise they stay 0 before the floor below.
                if (shipHelper.matchesFriendship(ship)) {
                    total = shipHelper.getFriendCount();
                    online = shipHelper.getOnlineCount();
                }
                // Both counts are floored at 1; for example, a cache holding another friendship's
                // list makes this row show 1 online of 1 total.
                if (total <= 0)
                    total = 1;
                if (online <= 0)
                    online = 1;
                ContactCategory categoryItem = new ContactCategory(con.f_roleName,
                        online, total, json.optInt("type"), ship.f_order);
                categoryItem.con = con;
                list.add(categoryItem);
            }
        }
        return list;
    }

    @Override
    public List loadItems() {
        List list = new ArrayList();
        Contact con = category.con;
        if (con != null) {
            RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(
                    role, con.f_roleId);
            // Members are listed only when the shared cache holds the selected contact's
            // friendship; otherwise the list stays empty until a response fills the cache.
            if (shipHelper.matchesFriendship(ship)) {
                list.addAll(shipHelper.getFriends());
            }
        }
        return list;
    }

    @Override
    public void onDataChanged() {

    }

    @Override
    public String normalizeKeyword(String keyword) {
        // Ignores the keyword and returns the count text that updateGroupCount stored on the
        // contact; category and its contact must be set.
        return category.con.f_friendGroupCountStr;
    }

    @Override
    public String getSearchableText(Object o) {
        Contact impl = (Contact) o;
        return impl.f_roleName;
    }

    @Override
    public void onSceneRequest(int opCode, NetSceneCallback callback) {
        Contact con = category.con;
        // With no role, contact or friendship, no request is sent and the callback is never
        // invoked.
        if (role != null && con != null) {
            RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(role,
                    con.f_roleId);
            if (ship != null) {
                GroupOnlineScene scene = new GroupOnlineScene(ship, opCode);
                // The friendship set as extra lets ContactRefreshTask discard responses once a
                // different category is selected.
                scene.setExtra(ship);
                scene.setCallback(callback);
                SceneCenter.getInstance().send(scene);
            }
        }
    }
}
