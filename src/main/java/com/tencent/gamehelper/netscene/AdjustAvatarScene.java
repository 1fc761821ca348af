/*
 * Builds a request to /user/adjustavatar that carries a user id and an avatars string. The reply
 * is never read: parseResponse returns 0 for any code or data.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdjustAvatarScene extends BaseNetScene {

    private Map params = new HashMap();

    /**
     * Both values are fixed at construction, and getParams hands back this same map on every call.
     */
    public AdjustAvatarScene(String userId, String avatars) {
        params.put("userId", userId);
        params.put("avatars", avatars);
    }

    @Override
    protected String getPath() {
        return "/user/adjustavatar";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int code, int statusCode, String desc, JSONObject data) {
        return 0;
    }
}
