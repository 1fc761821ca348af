/*
 * Requests the roles of one game area and server for a uin from /game/arearoles. The request is
 * signed with the current platform account's user id and token, and the reply is not parsed.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameAreaRolesScene extends BaseNetScene {

    private Map params = new HashMap();

    public GameAreaRolesScene(int gameId, long uin, int areaId, int serverId) {
        // The account info is read once, at construction, so a token that changes later is not
        // picked up. If getPlatformAccountInfo returns null, the field access below throws.
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", accountInfo.userId);
        params.put("token", accountInfo.token);
        params.put("gameId", gameId);
        params.put("uin", uin);
        params.put("areaId", areaId);
        params.put("serverId", serverId);
    }

    @Override
    protected String getPath() {
        return "/game/arearoles";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int code, int statusCode, String desc, JSONObject data) {
        return 0;
    }
}
