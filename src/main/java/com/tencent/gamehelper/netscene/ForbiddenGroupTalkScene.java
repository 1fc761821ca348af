/*
 * Sends a request to silence one role in a group, with the form parameters fixed in the
 * constructor; the reply is ignored because parseResponse always returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 禁言
 */
public class ForbiddenGroupTalkScene extends BaseNetScene {
    private Map params = new HashMap();

    public ForbiddenGroupTalkScene(long fromRoleId, long toCommunityId, long toRoleId, long speaklimitsecond, String content, String path) {
        params.put("roleId", fromRoleId);
        params.put("groupId", toCommunityId);
        params.put("fbRoleId", toRoleId);
        // The value passed as speaklimitsecond is sent unchanged under the "minutes" key.
        params.put("minutes", speaklimitsecond);
        params.put("message", content);
        params.put("links", path);
    }

    @Override
    protected String getPath() {
        return "/game/forbiddengrouptalk";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int httpStatus, String errMsg, JSONObject data) {
        return 0;
    }

}
