package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One page (from 1) of the fan ranking of live room groupId; type 1 ranks by contribution, 2 by
 * time watched. data{list[{userId, nickname, avatar, score}], hasMore}.
 */
public class FanRankScene extends BaseNetScene {
    private Map params = new HashMap();

    public FanRankScene(long groupId, int type, int page) {
        params.put("groupId", groupId);
        params.put("type", type);
        params.put("page", page);
    }

    @Override
    protected String getPath() {
        return "/game/fanrank";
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
