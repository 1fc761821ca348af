/*
 * Builds a /game/mainroles request for one game with the logged-in account's userId and the given
 * userIds string, and parseResponse discards the reply. The account is read once in the
 * constructor, so a later login change does not alter a request that is already built.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AccountMgr.PlatformAccountInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainRolesNetScene extends BaseNetScene {

    private Map params;

    public MainRolesNetScene(int gameId, String strSelfUserId) {
        PlatformAccountInfo loginAccount = AccountMgr.getInstance()
                .getPlatformAccountInfo();
        params = new HashMap();
        params.put("userId", loginAccount.userId);
        params.put("gameId", gameId);
        params.put("userIds", strSelfUserId);
    }

    @Override
    protected String getPath() {
        return "/game/mainroles";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int resultCode, int errCode, String errMsg,
            JSONObject root) {

        return 0;
    }

}
