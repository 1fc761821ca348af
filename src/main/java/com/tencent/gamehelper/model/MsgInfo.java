package com.tencent.gamehelper.model;

/**
 * 消息
 */
public class MsgInfo extends DBItem {
    /**
     * Starts at -1; setRowId writes the stored row id here, so -1 means no row id has been
     * assigned to this object yet.
     */
    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_msgId = -1;

    /**
     * 消息类型，0：文本，1：图片，2：语音
     */
    @DBFieldAnnotation(defValue = "0")
    public int f_type = 0;

    /**
     * 消息发送方
     */
    public int f_from;

    /**
     * 消息内容
     */
    public String f_content = "";

    /**
     * 消息服务器id
     */
    public long f_svrId;

    /**
     * 消息发送时间
     */
    public long f_createTime = 0;

    /**
     * 消息发送方角色id，会话id（群id）
     */
    public long f_fromRoleId;

    /**
     * 消息发送方角色名
     */
    public String f_fromRoleName;

    /**
     * 消息发送方角色等级
     */
    public int f_fromRoleLevel;

    /**
     * toString显示角色等级
     */
    public String f_stringFromRoleLevel;

    /**
     * 消息发送方角色头像
     */
    public String f_fromRoleIcon;

    /**
     * 消息发送方角色职业
     */
    public String f_fromRoleJob;

    /**
     * 消息接收方角色id，个人会话为自己角色id，群聊为群id
     */
    public long f_toRoleId;

    /**
     * 消息接收方的头像
     */
    public String f_toRoleIcon;

    /**
     * 消息发送状态
     */
    public int f_status;

    /**
     * 消息所属会话
     */
    public long f_groupId;

    /**
     * 范例表情排列格式,每个表情用逗号分隔
     */
    public String f_emojiLinks;

    /**
     * 是否公告类型
     */
    public boolean f_officially;

    /**
     * 公告是否阅读
     */
    public boolean f_officiallyRead;
    
    /**
     * 消息发送来源
     */
    public int f_msgSendFrom = 0;

    /**
     * Message category; the local "joined the group" notice is 0
     */
    public int f_msgType;

    /**
     * Online-count text of the group or room, shown in the chat title
     */
    public String f_onlineNum;

    /**
     * JSON data carried by the message (tips, room notices)
     */
    public String f_data;
    
    /**
     * Must stay above CREATE_TABLE, which reads dbInfo during static initialisation.
     */
    public static DBInfo dbInfo = initAutoDBInfo(MsgInfo.class);

    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public void setRowId(long id) {
        this.f_msgId = id;
    }

    @Override
    public long getRowId() {
        return f_msgId;
    }

    /**
     * Existing messages are matched by the server id, not by the local f_msgId, so two rows with
     * the same f_svrId are treated as one message.
     */
    @Override
    public String[] getWhereArgs() {
        return new String[] { "f_svrId" };
    }
}
