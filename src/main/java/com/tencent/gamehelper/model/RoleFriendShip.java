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

    /**
     * The relation type of a group, from its server groupType the same way /game/groups stores it:
     * 10001-19999 give 2 and 20001-29999 give 3 (chat rooms), any other value 1. A group the user
     * has just created (newGroup) is 7.
     */
    public static int getGroupShipType(int groupType, boolean newGroup) {
        if (newGroup) {
            return 7;
        }
        if (groupType > 10000 && groupType < 20000) {
            return 2;
        } else if (groupType > 20000 && groupType < 30000) {
            return 3;
        }
        return 1;
    }

    /**
     * A new, unsaved relation from the role to the group, with the type of getGroupShipType.
     */
    public static RoleFriendShip getGroupShip(Contact group, long belongToRoleId, boolean newGroup) {
        RoleFriendShip ship = new RoleFriendShip();
        ship.f_roleId = group.f_roleId;
        ship.f_belongToRoleId = belongToRoleId;
        ship.f_type = getGroupShipType(group.f_groupType, newGroup);
        return ship;
    }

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
