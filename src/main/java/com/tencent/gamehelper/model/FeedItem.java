package com.tencent.gamehelper.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One moment of a feed: who posted it and when, its text with emoji links, its content (parsed
 * into contentForm by its type), like and comment counts and the first likes and comments.
 */
public class FeedItem implements Serializable {
    public long f_feedId;
    public long f_userId;
    public int f_gameId;
    public int f_type;
    public String f_nickname;
    public String f_avatar;
    public int f_sex;
    public String f_text;
    public String f_links;
    public String f_timeDesc;
    public String f_relDesc;
    public String f_likeTotal;
    public int f_isLike;
    public String f_commentTotal;
    public String f_corner;
    public String f_content;
    public String f_desc;
    public String f_secret;
    public String f_vipTips;
    public String f_nickNameColor;
    /** ContentForm, LinkContent, ButtonContent or VideoContent, by f_type. */
    public Object contentForm;
    public List likeItems = new ArrayList();
    public List commentItems = new ArrayList();
}
