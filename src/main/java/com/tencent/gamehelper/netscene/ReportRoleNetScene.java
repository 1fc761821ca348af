/*
 * Sends a report against another role through /game/reportrole. It carries the reporting roleId,
 * the reported rpRoleId, the groupId, a message and links. The reply is ignored and parseResponse
 * returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReportRoleNetScene extends BaseNetScene {

    private Map params = new HashMap();

    public ReportRoleNetScene(long roleId, long rpRoleId, long groupId,
            String message, String links) {
        params.put("roleId", roleId);
        params.put("rpRoleId", rpRoleId);
        params.put("groupId", groupId);
        params.put("message", message);
        params.put("links", links);
    }

    @Override
    protected String getPath() {
        return "/game/reportrole";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int resultCode, int errCode, String errMsg,
            JSONObject root) {
        return 0;
    }

}
