package com.tencent.gamehelper.model;

import java.io.Serializable;

/**
 * 联系人属性
 */
public class ContactProperties extends DBItem implements Serializable {

	private static final long serialVersionUID = -6998066285559072539L;

	public static DBInfo dbInfo = initAutoDBInfo(ContactProperties.class);

	public static String CREATE_TABLE = getCreateSql(dbInfo);

	@DBFieldAnnotation(defValue = "", primaryKey = 1)
	public long f_id;

	/**
	 * friend role id
	 */
	public long f_roleId;

	/**
	 * 特定的friend OnLine状态会awake
	 */
	public int f_olineAwake;

	public int f_notifyState;

	/**
	 * 标记owner
	 */
	public long f_belongToRoleId;

	/**
	 * 标记是那个game中的friendship
	 */
	public int f_gameId;

	/**
	 * 标记聊天置顶
	 */
	public long f_pushTopTime;

	/**
	 * 联系人主键，默认-1
	 */
	@DBFieldAnnotation(defValue = "-1")
	public long f_contactPrimaryId;

	/**
	 * 是否免打扰notificationBar通知
	 */
	public int f_notifyUnSound;

	/**
	 * 0 for a game role, 1 for an app user (f_roleId and f_belongToRoleId then hold user ids)
	 */
	public int f_properType;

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
	 * One settings row per friend role, per owner role, per game.
	 */
	@Override
	public String[] getWhereArgs() {
		return new String[] { "f_roleId", "f_belongToRoleId", "f_gameId" };
	}
}
