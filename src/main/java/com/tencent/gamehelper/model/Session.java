package com.tencent.gamehelper.model;

/**
 * 会话
 */
public class Session extends DBItem {

    /**
     * 表id
     */
    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;

    /**
     * 角色id,对于个人来说就是自己的id,群的话就是群id
     */
    public long f_roleId;

    /**
     * 对话角色名或群名
     */
    public String f_roleName;

    /**
     * 对方头像或群头像url
     */
    public String f_fromRoleIcon;

    /**
     * 自己的头像
     */
    public String f_toRoleIcon;

    /**
     * 最后信息更新时间
     */
    public long f_lastMsgUpdateTime;

    /**
     * 新消息数量
     */
    public int f_newMsg;

    /**
     * 最新的一条消息的内容
     */
    public String f_msgContent;

    /**
     * 最后的一条消息id . 值为-1则代表session为空。
     */
    public long f_msgId;

    /**
     * 最后的一条消息类型
     */
    public int f_msgType;

    /**
     * 是否要下载消息，0：不用，1：要
     */
    public int f_msgStatus;

    /**
     * 最后一条信息发送方.才入群的 0
     */
    public long f_fromRoldId;

    /**
     * 最后一条信息的接收方
     */
    public long f_toRoldId;

    /**
     * 绑定的用户id,和用户关联起来，防止串号
     */
    public long f_belongRoleId;

    /**
     * 最后一条消息的范例表情
     */
    public String f_emojiLinks;

    /**
     * 存放营地表的概要内容
     */
    public String f_showContent;
    
    /**
     * 置顶排序用的时间
     */
    public long f_pushTopTime;
    
    public long f_groupId;
    public long f_orderNum;

    /**
     * 0: chat with a game role (f_roleId, f_belongRoleId are role ids), 1: chat with an app user
     * (they are user ids)
     */
    public int f_sessionType;

    /**
     * Keep above CREATE_TABLE; static fields initialise top to bottom and getCreateSql needs
     * dbInfo.
     */
    public static DBInfo dbInfo = initAutoDBInfo(Session.class);

    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    /**
     * The row id is kept in f_id, the primary key.
     */
    @Override
    public void setRowId(long id) {
        this.f_id = id;
    }

    @Override
    public long getRowId() {
        return f_id;
    }

    /**
     * Sessions are matched by the owning role plus the peer or group id, so the same peer seen by
     * two local roles gives two sessions.
     */
    @Override
    public String[] getWhereArgs() {
        return new String[] { "f_belongRoleId", "f_roleId" };
    }
}
