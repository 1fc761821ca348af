/*
 * Describes one information sub-channel row, identified by game id and button id with a
 * channel-info string; static dbInfo and CREATE_TABLE carry its table metadata.
 */
package com.tencent.gamehelper.model;

import java.io.Serializable;

/**
 * 资讯子频道
 */
public class InformationChannel extends DBItem implements Serializable{
    private static final long serialVersionUID = -5618951958255922852L;
    
    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;
    
    public int f_gameId;
    public int f_buttonId;
    public String f_channelInfo;    
    
    public static DBInfo dbInfo = initAutoDBInfo(InformationChannel.class);
    
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    /**
     * Drops the given id, and getRowId returns 0, so no row id is kept on this object.
     */
    @Override
    public void setRowId(long id) {
    }

    @Override
    public long getRowId() {
        return 0;
    }

    @Override
    public String[] getWhereArgs() {
        return new String[] { "f_gameId", "f_buttonId" };
    }
}
