/*
 * Reads AppContact rows from AppContactStorage: one contact by user id, the signed-in user's own
 * contact, friend lists filtered through AppFriendShip, and a contact's avatar list parsed from
 * JSON. getAppContact is the shared lookup that the self-contact and avatar methods build on.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.storage.AppContactStorage;
import com.tencent.gamehelper.util.CommonUtils;

import java.util.List;

import org.json.JSONArray;

public class AppContactManager {
    private static volatile AppContactManager sInstance = null;

    public static AppContactManager getInstance() {
        if (sInstance == null) {
            synchronized (AppContactManager.class) {
                if (sInstance == null) {
                    sInstance = new AppContactManager();
                }
            }
        }
        return sInstance;
    }

    public AppContact getAppContact(long userId) {
        // The id goes in as a string bind argument; when several rows match, only the first is
        // returned.
        List<AppContact> selectItemList = AppContactStorage.getInstance().getSelectItemList("f_userId = ?", new String[]{new StringBuilder(String.valueOf(userId)).toString()});
        if (selectItemList == null || selectItemList.size() <= 0) {
            return null;
        }
        return selectItemList.get(0);
    }

    /**
     * The contact of the signed-in platform account, or null while none is stored.
     */
    public AppContact getMySelfContact() {
        return getAppContact(CommonUtils.parseLong(AccountMgr.getInstance().getPlatformAccountInfo().userId));
    }

    /**
     * App users of the given relation type (AppFriendShip.f_type) to userId that have a main role,
     * whose nickname contains keyword, in the relation order.
     */
    public List getAppFriendsWithMainRoleByUserIdAndInteractType(long userId, String keyword, int interactType) {
        // Wrapping keyword in % makes LIKE a substring match and COLLATE NOCASE ignores ASCII
        // case, e.g. keyword "ab" matches nickname "xABy".
        String[] args = new String[]{String.valueOf(userId), String.valueOf(interactType), "%" + keyword + "%"};
        return AppContactStorage.getInstance().rawQueryItemList("SELECT A.* FROM (SELECT f_userId FROM AppFriendShip WHERE f_belongToUserId = ? AND f_type = ? ORDER BY f_order ASC) F "
                + "INNER JOIN AppContact A ON A.f_userId = F.f_userId WHERE A.f_mainRoleId > 0 AND A.f_nickname LIKE ? COLLATE NOCASE", args);
    }

    /**
     * Returns an empty array when no contact exists or f_avatars fails to parse; the exception is
     * only printed.
     */
    public JSONArray getAppContactAvatars(long userId) {
        JSONArray avatarArray = new JSONArray();
        AppContact appContact = getAppContact(userId);
        if (appContact != null) {
            String avatars = appContact.f_avatars;
            try {
                avatarArray = new JSONArray(avatars);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return avatarArray;
    }
}
