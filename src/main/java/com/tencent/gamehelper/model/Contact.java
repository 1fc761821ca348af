package com.tencent.gamehelper.model;

import com.tencent.gamehelper.util.CommonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class Contact extends DBItem implements Serializable {

	private static final long serialVersionUID = -718389775357953737L;

	public static DBInfo dbInfo = initAutoDBInfo(Contact.class);

	public static String CREATE_TABLE = getCreateSql(dbInfo);

	@DBFieldAnnotation(defValue = "", primaryKey = 1)
	public long f_id;

	public long f_roleId;

	public String f_roleJob;

	public String f_roleIcon;

	public String f_roleName;

	public String f_stringLevel;

	public int f_friendGroupCount;

	public String f_friendGroupCountStr;

	public int f_gameOnline; // 在线状态

	public int f_appOnline; // 在线状态

	public int f_groupType;

	public int f_roleChat; // 是否可以聊天

	public long f_uin;

	public int f_belongToAdmin;

	public int f_duration;

	public int f_photoDuration; // seconds between two pictures sent to a group

	public int f_status; // state of an open-black room: 0 recruiting, 1 resting, 2 playing

	public long f_owner; // role id of the owner of an open-black room

	public long f_userId; // app account of the role, 0 for none

	public int f_userSex;

	public long f_parentGroupId; // group id of the hall this group belongs to

	public String f_title; // live room title

	public String f_imageAddr; // live room cover image

	public String f_vid; // live room video id

	public int f_type; // contact type of old rows, 1 for a group

	public String f_roomListStr; // members of an old group row, as a JSON array

	/**
	 * Reads a group the way /game/groups lists it: groupId, groupName, count, onlineNum,
	 * onlineNumStr, groupType, groupIcon, roleChat, isAdmin, duration, photoDuration.
	 */
	public static Contact parseGroupContact(JSONObject obj) {
		Contact contact = new Contact();
		contact.f_roleId = CommonUtils.optLongByKey(obj, "groupId");
		contact.f_roleName = obj.optString("groupName");
		contact.f_friendGroupCount = obj.has("onlineNum") ? obj.optInt("onlineNum") : obj.optInt("count");
		contact.f_friendGroupCountStr = obj.has("onlineNumStr") ? obj.optString("onlineNumStr") : contact.f_friendGroupCount + "人在线";
		contact.f_groupType = obj.optInt("groupType");
		contact.f_roleIcon = obj.optString("groupIcon");
		contact.f_roleChat = obj.optBoolean("roleChat") ? 1 : 0;
		contact.f_belongToAdmin = obj.optInt("isAdmin");
		contact.f_duration = obj.optInt("duration");
		contact.f_photoDuration = obj.optInt("photoDuration");
		return contact;
	}

	/**
	 * Reads a role the way /game/roleinfo gives it: roleId, roleName, roleIcon, gameOnline,
	 * appOnline, level, roleJob, uin, plus userId, the app account of the role (0 for none).
	 */
	public static Contact parseContact(JSONObject obj) {
		Contact contact = new Contact();
		contact.f_roleId = CommonUtils.optLongByKey(obj, "roleId");
		contact.f_roleName = obj.optString("roleName");
		contact.f_roleIcon = obj.optString("roleIcon");
		contact.f_gameOnline = obj.optInt("gameOnline");
		contact.f_appOnline = obj.optInt("appOnline");
		contact.f_stringLevel = obj.optString("level");
		contact.f_roleJob = obj.optString("roleJob", "");
		contact.f_uin = CommonUtils.optLongByKey(obj, "uin");
		contact.f_userId = CommonUtils.optLongByKey(obj, "userId");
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

	/**
	 * One row per role id.
	 */
	@Override
	public String[] getWhereArgs() {
		return new String[]{"f_roleId"};
	}

	/**
	 * Compares only the displayed state plus f_roleId and f_uin. f_id, f_belongToAdmin and
	 * f_duration are ignored. String.valueOf turns null into "null", so two nulls are equal, and
	 * null also equals the text "null".
	 */
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof Contact) {
			Contact compare = (Contact) o;
			if (compare.f_appOnline == this.f_appOnline && compare.f_friendGroupCount == this.f_friendGroupCount
					&& compare.f_gameOnline == this.f_gameOnline && compare.f_groupType == this.f_groupType
					&& compare.f_roleChat == this.f_roleChat)
				if (new StringBuilder(String.valueOf(compare.f_friendGroupCountStr)).toString().equals(new StringBuilder(String.valueOf(this.f_friendGroupCountStr)).toString()))
					if (new StringBuilder(String.valueOf(compare.f_roleIcon)).toString().equals(new StringBuilder(String.valueOf(this.f_roleIcon)).toString()))
						if (compare.f_roleId == this.f_roleId)
							if (new StringBuilder(String.valueOf(compare.f_roleJob)).toString().equals(new StringBuilder(String.valueOf(this.f_roleJob)).toString()))
								if (new StringBuilder(String.valueOf(compare.f_roleName)).toString().equals(new StringBuilder(String.valueOf(this.f_roleName)).toString()))
									if (new StringBuilder(String.valueOf(compare.f_stringLevel)).toString().equals(new StringBuilder(String.valueOf(this.f_stringLevel)).toString()))
										if (compare.f_uin == this.f_uin) {
											return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		return (int) (f_roleId ^ (f_roleId >>> 32)) * 31 + (int) (f_uin ^ (f_uin >>> 32));
	}

}
