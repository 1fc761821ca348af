/*
 * Requests "/game/server" with the platform account's userId and token plus the given gameId, and
 * ignores the response. The params field initializer runs before the constructor body, so the map
 * exists when the constructor fills it.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameServerScene extends BaseNetScene {
	public GameServerScene(int gameId) {
		AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
		params.put("userId", info.userId);
		params.put("token", info.token);
		params.put("gameId", gameId);
	}

	@Override
	protected String getPath() {
		return "/game/server";
	}

	@Override
	protected Map getParams() {
		return params;
	}

	@Override
	protected int parseResponse(int ret, int code, String msg, JSONObject content) {
		return 0;
	}

	private Map params = new HashMap();
}
