/*
 * Changes a role's message settings toward a friend or a group through /game/setmessage. The reply
 * is ignored.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetMessageNetScene extends BaseNetScene {
	private int gameId;
	private long roleId;
	private long targetId;
	private String type;
	private int shield;
	private int notify;
	private int mute;

	public SetMessageNetScene(int gameId, long roleId, long targetId,
			int shield, int notify, int mute, String type) {
		this.gameId = gameId;
		this.roleId = roleId;
		this.targetId = targetId;
		this.type = type;
		this.shield = shield;
		this.notify = notify;
		this.mute = mute;
	}

	@Override
	protected String getPath() {
		return "/game/setmessage";
	}

	@Override
	protected Map getParams() {
		Map params = new HashMap();
		params.put("gameId", gameId);
		params.put("roleId", roleId);
		params.put("type", type);
		// A value of -1 means the setting is omitted, and shield, notify and mute are each checked
		// on their own. For example, shield 1, notify -1 and mute 0 sends shield and mute only.
		if (shield != -1) {
			params.put("shield", shield);
		}
		if (notify != -1) {
			params.put("notify", notify);
		}
		// targetId goes under friendRoleId or groupId according to type, and it is dropped for any
		// other type.
		if ("friend".equals(type)) {
			params.put("friendRoleId", targetId);
		} else if ("group".equals(type)) {
			params.put("groupId", targetId);
		}
		if (mute != -1) {
		    params.put("mute", mute);
		}
		return params;
	}

	@Override
	protected int parseResponse(int resultCode, int errCode, String errMsg,
			JSONObject root) {
		return 0;
	}
}
