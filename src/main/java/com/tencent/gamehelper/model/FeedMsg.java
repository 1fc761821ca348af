package com.tencent.gamehelper.model;

import java.io.Serializable;

/**
 * One entry of the moment messages: a like (type 1) or a comment (type 2) someone left on a moment
 * of the user, with a summary and thumbnail of that moment. f_name is the person a comment
 * replies to, when f_replyRoleId is positive.
 */
public class FeedMsg implements Serializable {
    public int f_type;
    public long f_feedId;
    public int f_gameId;
    public long f_userId;
    public String f_nickname;
    public String f_avatar;
    public String f_text;
    public String f_links;
    public String f_name;
    public long f_replyRoleId;
    public String f_momentText;
    public String f_thumbnail;
    public String f_timeDesc;
    public String f_nickNameColor;
}
