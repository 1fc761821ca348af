/*
 * Asks /user/delavatar to remove one avatar for a user. The response body is not read and 0 is
 * always returned.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DelAvatarScene extends BaseNetScene {

    private Map params = new HashMap();

    /**
     * Both values are stored once here. A null argument is kept as a null map value, since HashMap
     * allows it.
     */
    public DelAvatarScene(String userId, String avatar) {
        params.put("userId", userId);
        params.put("avatar", avatar);
    }

    @Override
    protected String getPath() {
        return "/user/delavatar";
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
