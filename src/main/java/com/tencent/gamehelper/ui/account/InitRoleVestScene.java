/*
 * Network scene that posts userId, gameId and choice to the /game/initrolevest path. parseResponse
 * returns 0 for every response.
 */
package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InitRoleVestScene extends BaseNetScene {
	private String userId;
	private Map params = new HashMap();
	private int gameId;
	private int choice;
	
	public InitRoleVestScene(int gameId, int choice) {
		this.gameId = gameId;
		this.choice = choice;
	}

	@Override
	protected String getPath() {
		return "/game/initrolevest";
	}

	/**
	 * Each call writes into the same map, so repeated calls overwrite the three keys instead of
	 * adding entries.
	 */
	@Override
	protected Map getParams() {
		params.put("userId", userId);
		params.put("gameId", gameId);
		params.put("choice", choice);
		return params;
	}

	@Override
	protected int parseResponse(int errCode, int errorCode, String errorMsg,
			JSONObject json) {
		return 0;
	}
}
