package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks whether the current game's plug-in component may run, and which version of it is served:
 * /game/componentcheck with the current game's id. The reply's "data" holds the served version and
 * the URL to download it from.
 */
public class NetSceneComponentCheck extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public NetSceneComponentCheck() {
        params.put("gameId", AccountMgr.getInstance().getCurrentGameInfo().f_gameId);
    }

    @Override
    protected String getPath() {
        return "/game/componentcheck";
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
