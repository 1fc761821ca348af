package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Whether the user gets notified of app user friendUserId's messages: data{shield, mute}, each 1
 * or 0.
 */
public class GetShieldStateScene extends BaseNetScene {
    private Map params = new HashMap();

    public GetShieldStateScene(String friendUserId) {
        params.put("friendUserId", friendUserId);
    }

    @Override
    protected String getPath() {
        return "/user/getshieldstate";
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
