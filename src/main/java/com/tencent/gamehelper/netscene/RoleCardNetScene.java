/*
 * Fetches one role's card from /game/rolecard. When caching is on, it stores the raw reply as a
 * RoleCard and refreshes the matching local Role's icon from it. The constructor that takes an
 * explicit userId sends no token; the other two take both userId and token from the logged-in
 * account. Only the third constructor can turn caching off.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AccountMgr.PlatformAccountInfo;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleCard;
import com.tencent.gamehelper.storage.RoleCardStorage;
import com.tencent.gamehelper.storage.RoleStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleCardNetScene extends BaseNetScene {
	private Map params = new HashMap();
	private int gameId;
	private long roleId;
	private boolean saveToCache;

	public RoleCardNetScene(String userId, int gameId, long roleId) {
		params.put("userId", userId);
		params.put("gameId", gameId);
		params.put("roleId", roleId);
		this.gameId = gameId;
		this.roleId = roleId;
		saveToCache = true;
	}

	public RoleCardNetScene(int gameId, long roleId) {
		PlatformAccountInfo loginAccount = AccountMgr.getInstance()
				.getPlatformAccountInfo();
		params.put("userId", loginAccount.userId);
		params.put("token", loginAccount.token);
		params.put("gameId", gameId);
		params.put("roleId", roleId);
		this.gameId = gameId;
		this.roleId = roleId;
		saveToCache = true;
	}

	public RoleCardNetScene(int gameId, long roleId, boolean saveToCache) {
		PlatformAccountInfo loginAccount = AccountMgr.getInstance()
				.getPlatformAccountInfo();
		params.put("userId", loginAccount.userId);
		params.put("token", loginAccount.token);
		params.put("gameId", gameId);
		params.put("roleId", roleId);
		this.gameId = gameId;
		this.roleId = roleId;
		this.saveToCache = saveToCache;
	}

	@Override
	protected String getPath() {
		return "/game/rolecard";
	}

	@Override
	protected Map getParams() {
		return params;
	}

	@Override
	protected int parseResponse(int resultCode, int errCode, String errMsg,
			JSONObject root) {
		// Nothing is saved unless both codes are 0 and root is non-null. The whole root, not only
		// its data object, is stored as JSON text.
		if (saveToCache && resultCode == 0 && errCode == 0 && root != null) {
			RoleCard card = new RoleCard();
			card.f_roleId = roleId;
			card.f_gameId = gameId;
			card.f_jsonData = root.toString();
			RoleCardStorage.getInstance().addOrUpdate(card);

			// Only a role already stored locally gets the new icon. A reply without a data object
			// is logged and leaves the role unchanged, although the card has already been saved by
			// then.
			Role role = RoleManager.getInstance().getRoleByRoleId(roleId);
			if (role != null) {
				try {
					JSONObject dataObj = root.getJSONObject("data");
					role.f_roleIcon = dataObj.optString("roleIcon");
					RoleStorage.getInstance().addOrUpdate(role);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return 0;
	}
}
