package com.tencent.gamehelper.ui.moment.model;

import java.io.Serializable;

/**
 * What a comment or reply is written on: the writer (userId, roleId), the moment (feedId,
 * feedType, shareId, gameId) and, for a reply, the comment it answers (comment*) and its author
 * (targetUserId).
 */
public class MomentReplyParams implements Serializable {
    public long userId;
    public long roleId;
    public long feedId;
    public int feedType;
    public long shareId;
    public int gameId;
    public int jumpFlag;
    public long targetUserId;
    public long commentId;
    public long commentContent;
    public long commentOwner;
    public int commentOwnerId;
    public long commentShareId;
    public int commentGameId;
    public int commentJumpFlag;
}
