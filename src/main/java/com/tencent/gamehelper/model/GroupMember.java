/*
 * Database row holding one member's role details within a group. It is matched on
 * f_belongToGroupId together with f_roleId, so lookups for one role in different groups address
 * different rows.
 */
package com.tencent.gamehelper.model;

public class GroupMember extends DBItem {

	public static DBInfo dbInfo = initAutoDBInfo(GroupMember.class);

	public static String CREATE_TABLE = getCreateSql(dbInfo);

	@DBFieldAnnotation(defValue = "", primaryKey = 1)
	public long f_id;

	public long f_roleId;

	public String f_roleJob;

	public String f_roleIcon;

	public String f_roleName;

	public String f_stringLevel;

	/**
	 * Unlike the role id, uin is kept as text in this table.
	 */
	public String f_uin;
	
	public int f_gameOnline;  //在线状态

	public int f_appOnline;  //在线状态

	public long f_belongToGroupId;

	public int f_order;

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
		return new String[]{"f_belongToGroupId","f_roleId"};
	}
}
