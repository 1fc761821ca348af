package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Enters role roleId into open-black room roomId (0 opens a new room); force 1 confirms joining a
 * room of another game group. data{groupId, groupName, ..., config{canSponsorBattle},
 * btGroupInfo{...}}.
 */
public class EnterRoomScene extends BaseNetScene {
    private Map params = new HashMap();

    public EnterRoomScene(long roleId, long roomId, int source, int force, int type, long actId) {
        params.put("roleId", roleId);
        params.put("roomId", roomId);
        params.put("source", source);
        params.put("force", force);
        params.put("type", type);
        params.put("actId", actId);
    }

    @Override
    protected String getPath() {
        return "/game/enterbattleroom";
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
