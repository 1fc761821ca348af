/*
 * Reports a friend's avatar to /user/reportavatar, using the friend id and avatar given at
 * construction. The reply is discarded and 0 is returned.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReportAvatarScene extends BaseNetScene {

    private Map params = new HashMap();

    /**
     * Unlike several sibling scenes, this request adds no account user id or token.
     */
    public ReportAvatarScene(String friendUserId, String avatar) {
        params.put("friendUserId", friendUserId);
        params.put("avatar", avatar);
    }

    @Override
    protected String getPath() {
        return "/user/reportavatar";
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
