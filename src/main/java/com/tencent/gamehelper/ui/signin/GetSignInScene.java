/*
 * Requests one role's sign-in record. The constructor stores the current account's userId and the
 * given roleId as parameters, and getPath and getParams supply the endpoint and those parameters
 * to BaseNetScene. On success, parseResponse logs the returned data.
 */
package com.tencent.gamehelper.ui.signin;

import android.util.Log;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetSignInScene extends BaseNetScene {

    private Map params = new HashMap();

    public GetSignInScene(long roleId) {
        params.put("userId", AccountMgr.getInstance().getPlatformAccountInfo().userId);
        params.put("roleId", roleId);
    }
    
    @Override
    protected String getPath() {
        return "/game/getsignin";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int status, int errorCode, String errorMsg, JSONObject data) {
        if (status == 0 && errorCode == 0) {
            if (data != null) {
                Log.i("GetSignInScene", "data:" + data.toString());
            }
        }
        // Returns 0 whatever status and errorCode were.
        return 0;
    }

}
