package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks for the record of one match of a role: /game/battledetail with the role, the match's game
 * and relay servers, its sequence number and its mode. The caller reads the reply's "data".
 */
public class NetSceneBattleDetail extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public NetSceneBattleDetail(int roleId, int gameSvrId, int relaySvrId, int gameSeq, int pvpType) {
        params.put("roleId", roleId);
        params.put("gameSvrId", gameSvrId);
        params.put("relaySvrId", relaySvrId);
        params.put("gameSeq", gameSeq);
        params.put("pvpType", pvpType);
    }

    @Override
    protected String getPath() {
        return "/game/battledetail";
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
