/*
 * Queries a role's message setting toward a friend or a group through /game/messagesetting. The
 * reply is ignored.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MessageSettingNetScene extends BaseNetScene {
	private int gameId;
	private long roleId;
	private long targetId;
	private String type;

	public MessageSettingNetScene(int gameId, long roleId, long targetId,
			String type) {
		this.gameId = gameId;
		this.roleId = roleId;
		this.targetId = targetId;
		this.type = type;
	}

	@Override
	protected String getPath() {
		return "/game/messagesetting";
	}

	/**
	 * The map is rebuilt on every call. targetId goes under friendRoleId for type "friend" and
	 * under groupId for "group", and it is left out for any other type, including null.
	 */
	@Override
	protected Map getParams() {
		Map params = new HashMap();
		params.put("gameId", gameId);
		params.put("roleId", roleId);
		params.put("type", type);
		if ("friend".equals(type)) {
			params.put("friendRoleId", targetId);
		} else if ("group".equals(type)) {
			params.put("groupId", targetId);
		}
		return params;
	}

	@Override
	protected int parseResponse(int resultCode, int errCode, String errMsg,
			JSONObject root) {
		return 0;
	}
}
