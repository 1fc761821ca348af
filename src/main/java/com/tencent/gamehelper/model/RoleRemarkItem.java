package com.tencent.gamehelper.model;

/**
 * The remark (alias) the signed-in user gave a game role; one row per role id.
 */
public class RoleRemarkItem extends DBItem {
    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id = -1;

    public long f_roleId;
    public String f_remark;

    public static DBInfo dbInfo = initAutoDBInfo(RoleRemarkItem.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public void setRowId(long id) {
        f_id = id;
    }

    @Override
    public long getRowId() {
        return f_id;
    }

    @Override
    public String[] getWhereArgs() {
        return new String[] { "f_roleId" };
    }
}
