package com.tencent.gamehelper.entity;

/**
 * A role named in a chat message: its owner, the role, whether it is a vest (sock puppet) and how
 * to open it.
 */
public class RoleLinkInfo {
    public long userId;
    public long roleId;
    public int vest;
    public int jumpType;

    public static RoleLinkInfo create(long userId, long roleId, int vest, int jumpType) {
        RoleLinkInfo info = new RoleLinkInfo();
        info.userId = userId;
        info.roleId = roleId;
        info.vest = vest;
        info.jumpType = jumpType;
        return info;
    }
}
