/*
 * Sends a logout for the current platform user id and token, ignores the reply, and returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LogoutNetScene extends BaseNetScene {
    private Map params = new HashMap();

    public LogoutNetScene() {
        // The platform account must already exist, since its fields are read directly.
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", account.userId);
        params.put("token", account.token);
    }

    @Override
    protected String getPath() {
        return "/user/logout";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int tipCode, String tips, JSONObject data) {
        return 0;
    }
}
