/*
 * Builds the teammate-replacement request: the constructor fills one parameter map, getParams
 * hands that same map back, and getPath names /game/replaceteammate.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The owner roleId of open-black room roomId gives seat seatId to role newRoleId.
 */
public class ReplaceTeammateScene extends BaseNetScene {
    private Map params = new HashMap();

    public ReplaceTeammateScene(int gameId, long roomId, long roleId, long seatId, long newRoleId) {
        params.put("gameId", gameId);
        params.put("roomId", roomId);
        params.put("roleId", roleId);
        params.put("seatId", seatId);
        params.put("newRoleId", newRoleId);
    }

    @Override
    protected String getPath() {
        return "/game/replaceteammate";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int tipCode, String tips, JSONObject root) {
        // Nothing is read from the reply here; 0 is returned whatever errCode or tipCode the
        // server sent.
        return 0;
    }
}
