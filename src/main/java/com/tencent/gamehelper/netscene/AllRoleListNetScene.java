/*
 * Builds a request for the /game/allrolelist path that carries only the friendUserId parameter.
 * parseResponse ignores every reply and returns 0, so nothing from the result is stored.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AllRoleListNetScene extends BaseNetScene {
	private Map params = new HashMap();

	public AllRoleListNetScene(String friendUserId) {
		params.put("friendUserId", friendUserId);
	}

	@Override
	protected String getPath() {
		return "/game/allrolelist";
	}

	@Override
	protected Map getParams() {
		return params;
	}

	@Override
	protected int parseResponse(int resultCode, int errCode, String errMsg,
			JSONObject root) {
		return 0;
	}
}
