package com.tencent.gamehelper.model2;

import org.json.JSONObject;

/**
 * One server of an area in the /game/server reply.
 */
public class ServerInfo {
    public int serverId;
    public String serverName;
    /** Servers with the same groupId are listed together. */
    public int groupId;
    /** 0 to 3, the server state icon. */
    public int state;
    /** Set by ZoneAdapter on the first server of each group. */
    public boolean isGroupHead;

    public ServerInfo(JSONObject obj) {
        serverId = obj.optInt("serverId");
        serverName = obj.optString("serverName");
        groupId = obj.optInt("groupId");
        state = obj.optInt("state");
    }
}
