/*
 * Fetches one role's group list from /game/groups, sending the logged-in account's userId and
 * token plus the role's game, uin, area, server and role ids. parseResponse turns each entry of
 * the data array into a Contact and a RoleFriendShip that links the group to the role, then
 * upserts both lists. It then deletes stored links of that role that the reply no longer lists,
 * and finally hands both lists and the role to ContactManager. The role given to the constructor
 * is kept so parseResponse can tie each link to its roleId.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AccountMgr.PlatformAccountInfo;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupListNetScene extends BaseNetScene {
	private Map params = new HashMap();
	private Role role;

	public GroupListNetScene(Role r) {
		role = r;
		PlatformAccountInfo loginAccount = AccountMgr.getInstance()
				.getPlatformAccountInfo();
		params.put("userId", loginAccount.userId);
		params.put("token", loginAccount.token);
		params.put("gameId", r.f_gameId);
		params.put("uin", r.f_uin);
		params.put("areaId", r.f_areaId);
		params.put("serverId", r.f_serverId);
		params.put("roleId", r.f_roleId);
		params.put("apiVersion", 2);
	}

	@Override
	protected String getPath() {
		return "/game/groups";
	}

	@Override
	protected Map getParams() {
		return params;
	}

	@Override
	protected int parseResponse(int resultCode, int errCode, String errMsg,
			JSONObject root) {
		// Any nonzero code leaves the stored groups untouched, and every path returns 0.
		if (resultCode != 0) {
			return 0;
		}
		if (errCode != 0) {
			return 0;
		}
		ArrayList groupList = new ArrayList();
		ArrayList groupGroupShipList = new ArrayList();
		JSONArray dataArray = root.optJSONArray("data");
		if (dataArray == null) {
			return 0;
		}
		int len = dataArray.length();
		for (int i = 0; i < len; ++i) {
			// A malformed entry is logged and skipped while the other entries are still stored.
			// Its existing link then counts as absent and is deleted below.
			try {
				JSONObject groupObj = dataArray.getJSONObject(i);
				long groupId = CommonUtils.optLongByKey(groupObj, "groupId");
				String groupName = groupObj.optString("groupName");
				int count = groupObj.optInt("count");

				Contact contact = new Contact();
				contact.f_roleId = groupId;
				contact.f_roleName = groupName;
				contact.f_friendGroupCount = count;
				// onlineNum, when present, replaces count, and onlineNumStr replaces the built
				// text. For example, count 12 with no onlineNum gives "12人在线".
				if (groupObj.has("onlineNum")) {
                    contact.f_friendGroupCount = groupObj.optInt("onlineNum");
                }
				contact.f_friendGroupCountStr = contact.f_friendGroupCount + "人在线";
                if (groupObj.has("onlineNumStr")) {
                    contact.f_friendGroupCountStr = groupObj.optString("onlineNumStr");
                }
				contact.f_groupType = groupObj.optInt("groupType");
				contact.f_roleIcon = groupObj.optString("groupIcon");
				contact.f_roleChat = groupObj.optBoolean("roleChat") ? 1 : 0;
				contact.f_belongToAdmin = groupObj.optInt("isAdmin");
				contact.f_duration = groupObj.optInt("duration");
				groupList.add(contact);

				RoleFriendShip groupShip = new RoleFriendShip();
				groupShip.f_roleId = contact.f_roleId;
				groupShip.f_belongToRoleId = role.f_roleId;
				// The order is the index in the reply, so a skipped entry leaves a gap in the
				// order values.
				groupShip.f_order = i;
				// Both bounds are exclusive: groupType 15000 gives type 2 and 25000 gives 3, while
				// 10000, 20000, 30000 and any other value give 1.
				if (contact.f_groupType > 10000 && contact.f_groupType < 20000) {
					groupShip.f_type = 2;
				} else if (contact.f_groupType > 20000
						&& contact.f_groupType < 30000) {
					groupShip.f_type = 3;
				} else {
					groupShip.f_type = 1;
				}
				groupGroupShipList.add(groupShip);
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}
		ContactStorage.getInstance().addOrUpdateList(groupList);
		RoleFriendShipStorage.getInstance().addOrUpdateList(groupGroupShipList);
		// Keys join the group id and the owning role id with "_", so group 88 of role 7 gives
		// "88_7". Old links whose key is missing from this set are deleted.
		Set set = new HashSet();
		List deleteList = new ArrayList();
		for (RoleFriendShip friendShip : (ArrayList<RoleFriendShip>) groupGroupShipList) {
			set.add(friendShip.f_roleId + "_" + friendShip.f_belongToRoleId);
		}
		List oldGroupGroupShipList = RoleFriendShipManager.getInstance()
                .getGroupShipByRole(role.f_roleId);
        for (RoleFriendShip friendShip : (List<RoleFriendShip>) oldGroupGroupShipList) {
            if (!set.contains(friendShip.f_roleId + "_" + friendShip.f_belongToRoleId)) {
                deleteList.add(friendShip);
            }
        }
        if (deleteList.size() > 0) {
            RoleFriendShipStorage.getInstance().delList(deleteList);
        }
        ContactManager.getInstance().getGroupMemberForNet(groupList, groupGroupShipList, role);
		return 0;
	}
}
