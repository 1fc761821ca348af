/*
 * Requests one group's members with the account's userId and token plus the role's game id, role
 * id and the group id. parseResponse builds a Contact and a membership record for each member. It
 * hands both lists, with the group id, to GroupMemberShipManager in a single call.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GroupMemberShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GroupMemberShip;
import com.tencent.gamehelper.model.Role;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the members of one group of a role (/game/groupmembers). The members replace the
 * group's stored membership, in reply order, and are stored as Contacts. The reply's data is an
 * array of roles as Contact.parseContact reads them.
 */
public class GroupMembersScene extends BaseNetScene {
    private Map params = new HashMap();
    private long groupId;

    public GroupMembersScene(Role role, Contact group) {
        // The group's id is read from the Contact's f_roleId and kept so parseResponse can tag
        // each membership with it.
        this.groupId = group.f_roleId;
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", info.userId);
        params.put("token", info.token);
        params.put("gameId", role.f_gameId);
        params.put("roleId", role.f_roleId);
        params.put("groupId", groupId);
    }

    @Override
    protected String getPath() {
        return "/game/groupmembers";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int resultCode, int errCode, String errMsg, JSONObject root) {
        // Failure codes or a missing data array return without touching the stored membership.
        if (resultCode != 0 || errCode != 0) {
            return 0;
        }
        JSONArray dataArray = root.optJSONArray("data");
        if (dataArray == null) {
            return 0;
        }
        List members = new ArrayList();
        List memberShips = new ArrayList();
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject memberObj = dataArray.optJSONObject(i);
            // A null entry is skipped while i still advances, so f_order stays the reply index and
            // leaves a gap in the order.
            if (memberObj == null) {
                continue;
            }
            Contact contact = Contact.parseContact(memberObj);
            members.add(contact);
            GroupMemberShip memberShip = new GroupMemberShip();
            memberShip.f_roleId = contact.f_roleId;
            memberShip.f_belongToGroupId = groupId;
            memberShip.f_type = 0;
            memberShip.f_order = i;
            memberShips.add(memberShip);
        }
        // Members and memberships go in one call, so replacing the group's stored membership is
        // left to the manager.
        GroupMemberShipManager.getInstance().updateGroupMemberAndGroupMemberShip(groupId, members, memberShips);
        return 0;
    }
}
