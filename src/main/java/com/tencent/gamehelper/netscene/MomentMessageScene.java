package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One page of the likes and comments left on the signed-in user's moments, newest first; type 0
 * asks for both, 2 for comments only.
 */
public class MomentMessageScene extends BaseNetScene {
    private Map params = new HashMap();

    public MomentMessageScene(int page, int pageSize, int type) {
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("type", type);
    }

    @Override
    protected String getPath() {
        return "/moment/messages";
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
