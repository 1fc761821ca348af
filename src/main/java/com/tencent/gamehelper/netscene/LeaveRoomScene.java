package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Role roleId leaves open-black room roomId of game gameId; mode 0 gives up the seat (closes the
 * room for its owner), 1 keeps it. The reply is not read.
 */
public class LeaveRoomScene extends BaseNetScene {
    private Map params = new HashMap();

    public LeaveRoomScene(int gameId, long roomId, long roleId, int mode) {
        params.put("gameId", gameId);
        params.put("roomId", roomId);
        params.put("roleId", roleId);
        params.put("mode", mode);
    }

    @Override
    protected String getPath() {
        return "/game/leavebattleroom";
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
