/*
 * Database row that ties f_userId to f_belongToUserId with a type and an order, stored through the
 * reflective DBItem mapping.
 */
package com.tencent.gamehelper.model;

/**
 * App好友关系
 */
public class AppFriendShip extends DBItem
{
    public static DBInfo dbInfo = initAutoDBInfo(AppFriendShip.class);

    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(defValue="" ,primaryKey = 1)
    public long f_id;
	public long f_userId;
	public long f_belongToUserId;
    public int  f_type;
    public int  f_order;
    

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
    	// Lookups and updates match on both user ids together, which getWhereSql builds as
    	// "f_userId = ? AND f_belongToUserId = ?".
    	return new String[] {"f_userId","f_belongToUserId"};
    }
}
