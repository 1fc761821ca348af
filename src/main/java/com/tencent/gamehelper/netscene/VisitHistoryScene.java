package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The people who visited (type 0) or followed (type 1) a user's home page, newest first: data is
 * an array of {userId, nickname, avatar, timeDesc}.
 */
public class VisitHistoryScene extends BaseNetScene {
    private Map params = new HashMap();

    public VisitHistoryScene(long friendUserId, int gameId, int type) {
        params.put("friendUserId", friendUserId);
        params.put("gameId", gameId);
        params.put("type", type);
    }

    @Override
    protected String getPath() {
        return "/user/visithistory";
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
