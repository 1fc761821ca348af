/*
 * Database row for one game entry with display and configuration strings, stored through the
 * DBItem mapping and matched on f_gameId rather than on the row id.
 */
package com.tencent.gamehelper.model;

/**
 * gameItem Entity
 */
public class GameItem extends DBItem {

	public static DBInfo dbInfo = initAutoDBInfo(GameItem.class);

	public static String CREATE_TABLE = getCreateSql(dbInfo);

	@DBFieldAnnotation(defValue = "", primaryKey = 1)
	public long f_Id = -1;

	public int f_gameId;

    public String f_gameName;

    public String f_background;

    public boolean f_isSelected = false;

	public boolean f_role;

	public boolean f_chat;
	public String f_chatText;
	
	public boolean f_menu;
	public String f_menuConfig;

	public String f_param;
	
	public String f_gameLogo;
	
	public String f_gameConfig;
	
	public int f_order;

	@Override
	public DBInfo getDBInfo() {
		return dbInfo;
	}

	@Override
	public void setRowId(long rowid) {
		this.f_Id = rowid;
	}

	@Override
	public long getRowId() {
		return this.f_Id;
	}

	@Override
	public String[] getWhereArgs() {
		return new String[]{"f_gameId"};
	}
}
