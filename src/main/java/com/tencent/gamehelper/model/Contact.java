package com.tencent.gamehelper.model;

import java.io.Serializable;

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

}
