package com.tencent.gamehelper.model;

/**
 * A remind message pushed to the user (for example "momentRemind" for moment likes and comments),
 * keyed by the server id of the chat message that carried it.
 */
public class RemindMsg extends DBItem {
    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id = -1;

    public long f_svrId;
    public String f_messageType;

    public static DBInfo dbInfo = initAutoDBInfo(RemindMsg.class);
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
        return new String[] { "f_svrId" };
    }
}
