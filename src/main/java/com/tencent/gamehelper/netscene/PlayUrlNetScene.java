package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The current play URLs of live room groupId, from /game/playurl: data.playUrls, an array of URLs.
 */
public class PlayUrlNetScene extends BaseNetScene {
    private Map params = new HashMap();

    public PlayUrlNetScene(long groupId) {
        params.put("groupId", groupId);
    }

    @Override
    protected String getPath() {
        return "/game/playurl";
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
