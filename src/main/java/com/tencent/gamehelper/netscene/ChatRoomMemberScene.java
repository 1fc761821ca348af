/*
 * Sends groupId to /game/chatroommembers; parsing keeps nothing, so the reply's member data is
 * left for other code to read.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The members of chat room groupId: data{hosts[], list[], onlineNum}.
 */
public class ChatRoomMemberScene extends BaseNetScene {
    private Map params = new HashMap();

    public ChatRoomMemberScene(long groupId) {
        params.put("groupId", groupId);
    }

    @Override
    protected String getPath() {
        return "/game/chatroommembers";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int tipCode, String tips, JSONObject root) {
        // Returns 0 whatever errCode and tipCode say, so this return value does not mark a failed
        // reply.
        return 0;
    }
}
