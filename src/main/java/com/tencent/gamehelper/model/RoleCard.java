/*
 * Stores a role card as a JSON string tied to a role id and game id, with f_Id as the row id that
 * setRowId and getRowId share.
 */
package com.tencent.gamehelper.model;

import java.io.Serializable;

public class RoleCard extends DBItem implements Serializable {
    private static final long serialVersionUID = 1L;

    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_Id = -1;

    public long f_roleId;
    public int f_gameId;
    public String f_jsonData;

    public static DBInfo dbInfo = initAutoDBInfo(RoleCard.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @Override
    public DBInfo getDBInfo() {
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

    /**
     * Selects by the f_roleId and f_gameId columns rather than by the f_Id key.
     */
    @Override
    public String[] getWhereArgs() {
        return new String[] { "f_roleId", "f_gameId" };
    }
}
