package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Enters role roleId into chat room groupId; for a hall, targetGroupId is the sub-room asked for
 * (force 1 insists on it). The reply's data is the room entered, in the shape of /game/groups plus
 * enterDelay, comuUrl and liveInfo.
 */
public class EnterRoleScene extends BaseNetScene {
    private Map params = new HashMap();

    public EnterRoleScene(long roleId, long groupId, long targetGroupId, int force) {
        params.put("roleId", roleId);
        params.put("groupId", groupId);
        params.put("targetGroupId", targetGroupId);
        params.put("force", force);
    }

    @Override
    protected String getPath() {
        return "/game/enterchatroom";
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
