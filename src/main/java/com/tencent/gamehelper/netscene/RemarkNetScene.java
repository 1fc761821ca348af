package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Saves on the server the remark the signed-in user gives another user or a role.
 */
public class RemarkNetScene extends BaseNetScene {
    private Map params = new HashMap();

    public RemarkNetScene(long friendUserId, long roleId, String remark) {
        params.put("friendUserId", friendUserId);
        params.put("roleId", roleId);
        params.put("remark", remark);
    }

    @Override
    protected String getPath() {
        return "/user/setremark";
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
