/*
 * Requests /game/getbuttoncache for a folder and cache version. It only logs the server's
 * description as a warning, stores nothing and returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetButtonCacheScene extends BaseNetScene {

    private Map params = new HashMap();

    public GetButtonCacheScene(String folder, int cacheVersion) {
        params.put("folder", folder);
        params.put("cacheVersion", cacheVersion);
    }

    @Override
    protected String getPath() {
        return "/game/getbuttoncache";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int code, int statusCode, String desc, JSONObject data) {
        // Both branches log in the same way, so the result code has no effect on behaviour.
        if (code == 0 && statusCode == 0) {
            Logger.logWarn(desc);
        } else {
            Logger.logWarn(desc);
        }
        return 0;
    }
}
