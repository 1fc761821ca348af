package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The details of red packet moneyId as role roleId sees it: data{info{number, leftNum,
 * leftCurrency}, list[]}, one entry of list per share taken.
 */
public class PkgLuckyDetailScene extends BaseNetScene {
    private Map params = new HashMap();

    public PkgLuckyDetailScene(long roleId, int gameId, String moneyId) {
        params.put("roleId", roleId);
        params.put("gameId", gameId);
        params.put("moneyId", moneyId);
    }

    @Override
    protected String getPath() {
        return "/game/pkgdetail";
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
