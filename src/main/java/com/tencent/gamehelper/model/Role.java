/*
 * Holds one game role as a table row: owner uin, game, area, server, name, job, icon and level,
 * plus display, ordering, chat and account flags. The static dbInfo is built from this class and
 * CREATE_TABLE from dbInfo. getRowId and setRowId share f_Id, while getWhereArgs names the columns
 * that select a role.
 */
package com.tencent.gamehelper.model;

import java.io.Serializable;

/**
 * 角色
 */
public class Role extends DBItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts at -1 and changes only through setRowId; getRowId reads it back.
	 */
	@DBFieldAnnotation(defValue = "", primaryKey = 1)
	public long f_Id = -1;

	public int f_gameId;

	public String f_gameName;

	public long f_roleId;

	public long f_uin;

	public String f_roleName;

	public String f_areaName;

	public int f_areaId;

	public String f_serverName;

	public int f_serverId;

	public String f_roleJob;

	public String f_roleIcon;

	public int f_level;
	
	/**
	 * 是否是主角色
	 */
	public boolean f_main;
	
	/**
     * 是否是主角色，游戏卡片需要
     */
    public boolean f_isMainRole;
	
	/**
	 *  1为公共角色，0为非公共角色
	 */
	public int f_common; 

	/**
	 * 是否接受消息 ， 0:不接收 1:接收
	 */
	public int f_receive;

	/**
	 * 前台展示等级,支持战力等非数字型的信息
	 */
	public String f_stringLevel;
	
	/**
	 * 聊天开关,0关闭,1打开
	 */
	public int f_chatStatus;
	
	/**
	 * 角色大区排序值
	 */
	public String f_contactOrder;
	
	/**
	 * 角色展示数目限制,0:不限制,1:限制最多3个
	 */
	public int f_vest;
	
	/**
	 * 角色是否展示,0不显示,1显示
	 */
	public int f_display;
	
	/**
	 * 角色顺序【置顶排序】
	 */
	public int f_order;
	
	/**
	 * 新角色id，由具体游戏提供
	 */
	public String f_newOriginalRoleId;
	
	/**
	 * 原角色id，已不再使用
	 */
	@Deprecated
	public long f_originalRoleId;
	
	/**
	 * openId of the account (QQ or WeChat), for game and share SDK calls
	 */
	public String f_openId;
	
	/**
	 * Account type: 1 QQ, 2 WeChat
	 */
	public int f_accountType;
	
	public static DBInfo dbInfo = initAutoDBInfo(Role.class);
	
	/**
	 * Must stay below dbInfo, since static fields initialize in textual order and dbInfo would
	 * still be null here otherwise.
	 */
	public static String CREATE_TABLE = getCreateSql(dbInfo);
	
	@Override
	public DBInfo getDBInfo(){
		return dbInfo;
	}
	
	@Override
	public void setRowId(long id) {
		f_Id = id;
	}
	
	@Override
	public long getRowId() {
		return f_Id;
	}

	@Override
	public String[] getWhereArgs() {
		return new String[] { "f_roleId", "f_uin", "f_gameId" };
	}

}
