package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Tells the server the user opened chat room groupId (type 0, or 1 for a live text room's second
 * list). The reply is not read.
 */
public class ChatOpenScene extends BaseNetScene {
    private Map params = new HashMap();

    public ChatOpenScene(long groupId) {
        this(groupId, 0);
    }

    public ChatOpenScene(long groupId, int type) {
        params.put("groupId", groupId);
        params.put("type", type);
    }

    @Override
    protected String getPath() {
        return "/game/chatopen";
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
