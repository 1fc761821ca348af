package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lists the rooms of hall groupId for role roleId: data is an array of groups in the shape of
 * /game/groups, each with its fill ratio volume (1.0 is full).
 */
public class GroupListScene extends BaseNetScene {
    private Map params = new HashMap();

    public GroupListScene(long roleId, long groupId) {
        params.put("roleId", roleId);
        params.put("groupId", groupId);
    }

    @Override
    protected String getPath() {
        return "/game/hallgroups";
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
