package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Cheers for team teamId in the match event eventId of game gameId, as announced by message
 * messageId. The reply is not read.
 */
public class CheerScene extends BaseNetScene {
    private Map params = new HashMap();

    public CheerScene(int gameId, String eventId, String messageId, String teamId) {
        params.put("gameId", gameId);
        params.put("eventId", eventId);
        params.put("messageId", messageId);
        params.put("teamId", teamId);
    }

    @Override
    protected String getPath() {
        return "/game/cheer";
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
