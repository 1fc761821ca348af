/*
 * Database row for an app user, built or refreshed from server JSON by initFromJson and stored
 * through the reflective DBItem mapping. Stored rows are matched on f_userId rather than on the
 * auto-increment f_id.
 */
package com.tencent.gamehelper.model;

import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.util.CommonUtils;

import org.json.JSONObject;

/**
 * app用户actor类
 */
public class AppContact extends DBItem {
    public static DBInfo dbInfo = DBItem.initAutoDBInfo(AppContact.class);
    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);
	
	@DBFieldAnnotation(defValue="" ,primaryKey = 1)
	public long f_id;
	public String f_avatar;
	public String f_avatars;
	public String f_nickname;
	public int f_sex;
	public long f_userId;
	public long f_mainRoleId;
	public String f_mainRoleName;
	public int f_isAdmin;
	public int f_followed;
	public int f_todayNum;
	public int f_totalNum;
	public String f_userLevel;
	
	/**
	 * Merges JSON over the cached contact for appRoleId, or over a fresh one if none is cached.
	 * Each field takes the JSON value when its key is present and otherwise keeps its current
	 * value. For example, {"nickname":"a"} applied to a cached contact changes only f_nickname. A
	 * null obj returns null.
	 */
	public static AppContact initFromJson(long appRoleId, JSONObject obj){
		if(obj == null)
			return null;
		AppContact contact = AppContactManager.getInstance().getAppContact(appRoleId);
		if(contact == null){
			contact = new AppContact();
			// Seeds the string fields with "" so that absent keys leave empty strings rather than
			// null.
			contact.f_avatar = contact.f_nickname = contact.f_mainRoleName = contact.f_userLevel = "";
		}
		contact.f_avatar = obj.optString("avatar", contact.f_avatar);
		contact.f_nickname = obj.optString("nickname", contact.f_nickname);
		contact.f_sex = obj.optInt("sex", contact.f_sex);
		// The has check keeps the current id when the key is absent, since this optLongByKey call
		// passes no fallback value.
		contact.f_userId = obj.has("userId") ? CommonUtils.optLongByKey(obj, "userId") : contact.f_userId;
		contact.f_mainRoleId = obj.has("mainRoleId") ? CommonUtils.optLongByKey(obj, "mainRoleId") : contact.f_mainRoleId;
		contact.f_mainRoleName = obj.optString("mainRoleName", contact.f_mainRoleName);
		contact.f_isAdmin = obj.optInt("isAdmin", contact.f_isAdmin);
		contact.f_followed = obj.optInt("followed", contact.f_followed);
		contact.f_todayNum = obj.optInt("todayNum", contact.f_todayNum);
		contact.f_totalNum = obj.optInt("totalNum", contact.f_totalNum);
		contact.f_userLevel = obj.optString("userLevel", contact.f_userLevel);
		return contact;
	}
	
	@Override
	public DBInfo getDBInfo() {
		return dbInfo;
	}

	@Override
	public void setRowId(long rowid) {
		this.f_id = rowid;
	}

	@Override
	public long getRowId() {
		return this.f_id;
	}
	
	@Override
	public String[] getWhereArgs() {
		return new String[]{"f_userId"};
	}
}
