/*
 * Requests "/game/qrcode" with no parameters of its own, ignores the reply, and returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QrcodeNetScene extends BaseNetScene {
    public QrcodeNetScene() {

    }

    @Override
    protected String getPath() {
        return "/game/qrcode";
    }

    @Override
    protected Map getParams() {
        // Builds a new empty map on every call.
        Map params = new HashMap();
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int tipCode, String tips, JSONObject data) {
        return 0;
    }
}
