package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The owner roleId of open-black room roomId starts the game in mode modeId; data{sponsorGameData}
 * is what the game is opened with.
 */
public class StartGameScene extends BaseNetScene {
    private Map params = new HashMap();

    public StartGameScene(int gameId, long roomId, long roleId, String modeId) {
        params.put("gameId", gameId);
        params.put("roomId", roomId);
        params.put("roleId", roleId);
        params.put("modeId", modeId);
    }

    @Override
    protected String getPath() {
        return "/game/startbattle";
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
