/*
 * Fetches one role's info for the current platform account and stores it as a Contact. The user id
 * and token are read once, when the scene is built, and sent with the role id.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RoleInfoScene extends BaseNetScene {
	private Map params = new HashMap();
	public RoleInfoScene(long roleId) {
		AccountMgr.PlatformAccountInfo entity = AccountMgr.getInstance().getPlatformAccountInfo();
		params.put("userId", entity.userId);
		params.put("token", entity.token);
		params.put("roleId", roleId);
	}
	@Override
	protected String getPath() {
		return "/game/roleinfo";
	}

	@Override
	protected Map getParams() {		
		return params;
	}

	@Override
	protected int parseResponse(int cgiResult, int errCode, String errMsg,
			JSONObject data) {
		// Only a reply with both codes zero is stored; any other reply leaves local contacts
		// unchanged.
		if (cgiResult == 0 && errCode == 0) {		
			JSONObject jsonObject = data.optJSONObject("data");
			if (jsonObject != null) {
				Contact contact = new Contact();
				// Absent fields fall back to the opt defaults: empty text for strings and 0 for
				// ints, with roleJob given an explicit empty default.
				contact.f_roleId = CommonUtils.optLongByKey(jsonObject, "roleId");
		        contact.f_roleName = jsonObject.optString("roleName");
		        contact.f_roleIcon = jsonObject.optString("roleIcon");
		        contact.f_gameOnline = jsonObject.optInt("gameOnline");
		        contact.f_appOnline = jsonObject.optInt("appOnline");
		        contact.f_stringLevel = jsonObject.optString("level");
		        contact.f_roleJob = jsonObject.optString("roleJob", "");
		        contact.f_uin = CommonUtils.optLongByKey(jsonObject, "uin");
		        ContactStorage.getInstance().addOrUpdate(contact);
			}
		}
		return 0;
	}

}
