/*
 * Sends a role id and a game id to /game/pkgrecords; the list of sent red packets is not parsed or
 * stored here.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The red packets role roleId sent in game gameId: data[{message, packet, time}].
 */
public class PkgRecordScene extends BaseNetScene {
    private Map params = new HashMap();

    public PkgRecordScene(long roleId, int gameId) {
        params.put("roleId", roleId);
        params.put("gameId", gameId);
    }

    @Override
    protected String getPath() {
        return "/game/pkgrecords";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int tipCode, String tips, JSONObject root) {
        // Returns 0 for every reply, error codes included.
        return 0;
    }
}
