/*
 * Requests one role's game friends with the signed-in account's userId and token plus the role's
 * game, uin, area, server and role ids. parseResponse turns the reply array into Contacts and
 * ordering records and writes both lists to storage. It then checks the role's stored friendships
 * against the ids just seen and deletes the rest. The Role passed in supplies both the request
 * fields and the owner id of every stored record.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the game friends of one role (/game/friends). Each friend is stored as a Contact plus a
 * type 0 RoleFriendShip, in reply order, and friends the server no longer returns are dropped.
 * The reply's data is an array of roles as Contact.parseContact reads them.
 */
public class FriendListScene extends BaseNetScene {
    private Map params = new HashMap();
    private Role role;

    public FriendListScene(Role role) {
        this.role = role;
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", info.userId);
        params.put("token", info.token);
        params.put("gameId", role.f_gameId);
        params.put("uin", role.f_uin);
        params.put("areaId", role.f_areaId);
        params.put("serverId", role.f_serverId);
        params.put("roleId", role.f_roleId);
    }

    @Override
    protected String getPath() {
        return "/game/friends";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int resultCode, int errCode, String errMsg, JSONObject root) {
        // Either code being non-zero returns at once, so a failed request leaves the stored
        // friends as they were instead of emptying them.
        if (resultCode != 0 || errCode != 0) {
            return 0;
        }
        JSONArray dataArray = root.optJSONArray("data");
        if (dataArray == null) {
            return 0;
        }
        List contacts = new ArrayList();
        List ships = new ArrayList();
        Set validRoleIds = new HashSet();
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject friendObj = dataArray.optJSONObject(i);
            // Null entries are skipped but i still advances, so f_order keeps the reply index:
            // with entries [A, null, B], B gets order 2.
            if (friendObj == null) {
                continue;
            }
            Contact contact = Contact.parseContact(friendObj);
            contacts.add(contact);
            RoleFriendShip ship = new RoleFriendShip();
            ship.f_roleId = contact.f_roleId;
            ship.f_belongToRoleId = role.f_roleId;
            ship.f_type = 0;
            ship.f_order = i;
            ships.add(ship);
            // Collects each id seen so the cleanup pass below knows which friendships to keep.
            validRoleIds.add(contact.f_roleId);
        }
        // Saving comes before the cleanup read, so the stored friendships queried next already
        // include this reply's friends.
        ContactStorage.getInstance().addOrUpdateList(contacts);
        RoleFriendShipStorage.getInstance().addOrUpdateList(ships);
        List deleteList = new ArrayList();
        // Any stored friendship of this role whose friend is absent from the reply is removed; an
        // empty data array removes them all.
        for (RoleFriendShip ship : (List<RoleFriendShip>) RoleFriendShipManager.getInstance().getFriendShipByRole(role.f_roleId)) {
            if (!validRoleIds.contains(ship.f_roleId)) {
                deleteList.add(ship);
            }
        }
        if (deleteList.size() > 0) {
            RoleFriendShipStorage.getInstance().delList(deleteList);
        }
        return 0;
    }
}
