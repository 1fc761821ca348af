package com.tencent.gamehelper.entity;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.FeedMsg;
import com.tencent.gamehelper.model.MsgInfo;

/**
 * Who a header shows: user id, avatar, nickname and sex, taken from a moment, a moment message or
 * a chat message.
 */
public class FeedAvatarMapper {
    public long userId;
    public String avatarUrl;
    public String nickname;
    public int sex;

    public static FeedAvatarMapper fromFeedItem(FeedItem item) {
        FeedAvatarMapper mapper = new FeedAvatarMapper();
        mapper.userId = item.f_userId;
        mapper.avatarUrl = item.f_avatar;
        mapper.nickname = item.f_nickname;
        mapper.sex = item.f_sex;
        return mapper;
    }

    public static FeedAvatarMapper from(FeedMsg msg) {
        FeedAvatarMapper mapper = new FeedAvatarMapper();
        mapper.userId = msg.f_userId;
        mapper.avatarUrl = msg.f_avatar;
        mapper.nickname = msg.f_nickname;
        return mapper;
    }

    /**
     * The sender's avatar of a chat message.
     */
    public static String getAvatarUrl(MsgInfo msgInfo) {
        return msgInfo.f_fromRoleIcon;
    }
}
