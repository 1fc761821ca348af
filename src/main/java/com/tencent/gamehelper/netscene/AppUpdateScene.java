/*
 * Sends the caller's from value to /app/update and ignores the reply, returning 0 for any
 * response.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppUpdateScene extends BaseNetScene {

    private Map params = new HashMap();
    private String from;

    public AppUpdateScene(String from) {
        this.from = from;
    }

    @Override
    protected String getPath() {
        return "/app/update";
    }

    @Override
    protected Map getParams() {
        // The value is put in each time getParams runs, so repeated calls overwrite the same key
        // instead of adding entries.
        params.put("from", from);
        return params;
    }

    @Override
    protected int parseResponse(int code, int statusCode, String desc, JSONObject data) {
        return 0;
    }
}
