package com.tencent.gamehelper.ui.window;

import java.util.List;

/**
 * The open-black room the floating window shows: game, own role, room, seats, and its status (1
 * recruiting, 3 nothing to show).
 */
public class FloatWindowInfo {
    public int gameId;
    public long roleId;
    public long groupId;
    public List<FloatWindowMember> members;
    public int status;
}
