package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AccountMgr.PlatformAccountInfo;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the logged-in account's roles for one game and syncs the locally stored roles of that
 * game with them.
 */
public class RoleListNetScene extends BaseNetScene {
	private Map params = new HashMap();
	private int gameId;
	private String gameName;

	/**
	 * The key joins gameId, uin and roleId with "_" between them. For example, 12, 345 and 6 give
	 * "12_345_6".
	 */
	private static String roleKey(Role role) {
		return String.valueOf(role.f_gameId) + "_" + role.f_uin + "_" + role.f_roleId;
	}

	public RoleListNetScene(int gameId, String gameName) {
		PlatformAccountInfo loginAccount = AccountMgr.getInstance()
				.getPlatformAccountInfo();
		params.put("userId", loginAccount.userId);
		params.put("token", loginAccount.token);
		params.put("gameId", gameId);
		this.gameId = gameId;
		this.gameName = gameName;
	}

	@Override
	protected String getPath() {
		return "/game/roles";
	}

	@Override
	protected Map getParams() {
		return params;
	}

	/**
	 * Returns nonzero when the request failed, otherwise 0, even if the role data
	 * fails to parse.
	 */
	@Override
	protected int parseResponse(int resultCode, int errCode, String errMsg,
			JSONObject root) {
		if (resultCode != 0) {
			return resultCode;
		}
		if (errCode != 0) {
			return errCode;
		}
		// The flag is set after both codes are 0 but before parsing. It stays set even when "data"
		// is missing or malformed.
		SpManager.getInstance().putBoolean2("GAME_HAS_GET_ROLE_" + gameId,
				true);
		ArrayList roleList = new ArrayList();
		Set set = new HashSet();
		// A JSONException stops the loop at the failing entry. Roles parsed before it are stored,
		// and the deletion below is skipped.
		try {
			JSONArray dataArray = root.getJSONArray("data");
			int len = dataArray.length();
			for (int i = 0; i < len; ++i) {
				JSONObject roleObj = dataArray.getJSONObject(i);
				Role role = new Role();
				role.f_uin = CommonUtils.optLongByKey(roleObj, "uin");
				role.f_roleId = CommonUtils.optLongByKey(roleObj, "roleId");
				role.f_roleName = roleObj.optString("roleName", "");
				role.f_stringLevel = roleObj.optString("level");
				role.f_areaId = roleObj.optInt("areaId");
				role.f_areaName = roleObj.optString("areaName", "");
				role.f_serverId = roleObj.optInt("serverId");
				role.f_serverName = roleObj.optString("serverName");
				role.f_main = roleObj.optBoolean("isMainUin");
				role.f_roleIcon = roleObj.optString("roleIcon");
				role.f_display = roleObj.optInt("display");
				role.f_isMainRole = roleObj.optBoolean("isMainRole");
				role.f_receive = roleObj.optInt("receive");
				// "common" and "vest" default to 1 when absent, and the other ints default to 0.
				role.f_common = roleObj.optInt("common", 1);
				role.f_vest = roleObj.optInt("vest", 1);
				role.f_roleJob = roleObj.optString("roleJob");
				role.f_newOriginalRoleId = roleObj.optString("originalRoleId");
				role.f_order = i;
				role.f_gameId = gameId;
				role.f_gameName = gameName;
				roleList.add(role);
				set.add(roleKey(role));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			RoleStorage.getInstance().addOrUpdateList(roleList);
			return resultCode;
		}
		RoleStorage.getInstance().addOrUpdateList(roleList);
		// The list is read after the upsert, so fresh roles are in it and are kept. If the array is
		// empty, the key set is empty and every stored role of this game is deleted.
		List oldRoleList = RoleManager.getInstance().getRolesByGameId(gameId);
		if (oldRoleList != null) {
			List deleteList = new ArrayList();
			for (Role role : (List<Role>) oldRoleList) {
				if (!set.contains(roleKey(role))) {
					deleteList.add(role);
				}
			}
			if (deleteList.size() > 0) {
				RoleStorage.getInstance().delList(deleteList);
			}
			// The second pass deletes rows that repeat an earlier key, keeping the first in list
			// order.
			deleteList = new ArrayList();
			set = new HashSet();
			for (Role role : (List<Role>) oldRoleList) {
				if (set.contains(roleKey(role))) {
					deleteList.add(role);
				} else {
					set.add(roleKey(role));
				}
			}
			if (deleteList.size() > 0) {
				RoleStorage.getInstance().delList(deleteList);
			}
		}
		return resultCode;
	}
}
