package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Tells the server the user's roles (ids joined with "|") left chat room groupId. closeType 0 means
 * the room was closed with its close button. The reply is not read.
 */
public class ChatLeaveScene extends BaseNetScene {
    private Map params = new HashMap();

    public ChatLeaveScene(String roleIds, long groupId, int online, int closeType, int gameId, long toGroupId, int type) {
        params.put("roleIds", roleIds);
        params.put("groupId", groupId);
        params.put("online", online);
        params.put("closeType", closeType);
        params.put("gameId", gameId);
        params.put("toGroupId", toGroupId);
        params.put("type", type);
    }

    @Override
    protected String getPath() {
        return "/game/chatleave";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int tipCode, String tips, JSONObject root) {
        return 0;
    }
}
