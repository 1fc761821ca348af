/*
 * Sends gameId to /user/relations and rebuilds the local relation store from the reply. First
 * every stored relation owned by the signed-in user is deleted. Then each of the three reply
 * arrays is turned into AppContacts and AppFriendShips and saved, with sendEvent passed to each
 * storage call.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.storage.AppContactStorage;
import com.tencent.gamehelper.storage.AppFriendShipStorage;
import com.tencent.gamehelper.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reloads the user's relations to other app users: data{friends[], strangers[], blacklist[]},
 * each entry an app user in the shape of /user/getuserinfo. They are stored as contacts and as
 * relations of type 0, 1 and 2, replacing the stored ones; sendEvent false stores them without
 * storage events.
 */
public class GetUserRelationScene extends BaseNetScene {
    /**
     * The array index is the relation type stored: friends 0, strangers 1, blacklist 2.
     */
    private static final String[] KEYS = {"friends", "strangers", "blacklist"};
    private Map params = new HashMap();
    private boolean sendEvent;

    public GetUserRelationScene(int gameId) {
        this(gameId, true);
    }

    public GetUserRelationScene(int gameId, boolean sendEvent) {
        this.sendEvent = sendEvent;
        params.put("gameId", gameId);
    }

    @Override
    protected String getPath() {
        return "/user/relations";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int tipCode, String tips, JSONObject root) {
        JSONObject data = root == null ? null : root.optJSONObject("data");
        // A failed reply returns before the delete below, so stored relations survive a failed
        // fetch.
        if (errCode != 0 || tipCode != 0 || data == null) {
            return 0;
        }
        long self = CommonUtils.parseLong(AccountMgr.getInstance().getPlatformAccountInfo().userId);
        // Deleting before adding means relations missing from the reply disappear; when all three
        // arrays are absent or empty, the user is left with no stored relations.
        AppFriendShipStorage.getInstance().delList(AppFriendShipStorage.getInstance().getSelectItemList(
                "f_belongToUserId = ?", new String[]{String.valueOf(self)}), sendEvent);
        List<AppContact> contacts = new ArrayList<AppContact>();
        List<AppFriendShip> ships = new ArrayList<AppFriendShip>();
        for (int type = 0; type < KEYS.length; type++) {
            JSONArray array = data.optJSONArray(KEYS[type]);
            // A missing key gives a null array, and the null check skips that type.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject user = array.optJSONObject(i);
                long userId = CommonUtils.optLongByKey(user, "userId");
                contacts.add(AppContact.initFromJson(userId, user));
                AppFriendShip ship = new AppFriendShip();
                ship.f_userId = userId;
                ship.f_belongToUserId = self;
                ship.f_type = type;
                // f_order is the position within its own array, so the first friend and the first
                // stranger both get order 0.
                ship.f_order = i;
                ships.add(ship);
            }
        }
        AppContactStorage.getInstance().addOrUpdateList(contacts, sendEvent);
        AppFriendShipStorage.getInstance().addOrUpdateList(ships, sendEvent);
        return 0;
    }
}
