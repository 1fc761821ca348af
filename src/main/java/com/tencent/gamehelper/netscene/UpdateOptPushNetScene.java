/*
 * Turns push notifications for one game on or off for the platform user, and ignores the reply.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateOptPushNetScene extends BaseNetScene {
    private Map params = new HashMap();

    /**
     * gameId arrives as a string and is sent unchanged. The flag is always sent, as either "on" or
     * "off".
     */
    public UpdateOptPushNetScene(String gameId, boolean optpush) {
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", account.userId);
        params.put("token", account.token);
        params.put("gameId", gameId);
        if (optpush) {
            params.put("optPush", "on");
        } else {
            params.put("optPush", "off");
        }

    }

    @Override
    protected String getPath() {
        return "/user/updateoptpushstate";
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
