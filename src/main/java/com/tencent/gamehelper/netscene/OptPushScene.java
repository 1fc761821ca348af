/*
 * Sends a request to switch push on or off for the given game, using the user id and token
 * captured at construction; the reply is ignored because parseResponse always returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 开启或关闭推送
 */

public class OptPushScene extends BaseNetScene{
    private Map params = new HashMap();

    public OptPushScene(String gameId) {
        // Account info is used without a null check, so it must be available when the scene is
        // built.
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", platformAccountInfo.userId);
        params.put("token", platformAccountInfo.token);
        params.put("gameId", gameId);
    }

    @Override
    protected String getPath() {
        return "/user/optpush";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int httpStatus, String errMsg, JSONObject data) {
        return 0;
    }
}
