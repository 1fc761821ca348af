package com.tencent.gamehelper.model;

/**
 * 角色关系
 */
public class RoleFriendShip extends DBItem {
    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;

    public long f_belongToRoleId;

    public long f_roleId;

    public int f_type;

    public int f_order;

    public static DBInfo dbInfo = initAutoDBInfo(RoleFriendShip.class);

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

    /**
     * A relation is matched by the pair of role id and owning role id, so the same role under two
     * owners is two rows.
     */
    @Override
    public String[] getWhereArgs() {
        return new String[] { "f_roleId", "f_belongToRoleId" };
    }
}
