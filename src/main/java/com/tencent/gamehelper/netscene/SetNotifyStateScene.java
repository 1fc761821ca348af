package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sets whether the user gets notified of app user friendUserId's messages (shield 1 or 0) and
 * whether they are muted (-1 leaves that as it is).
 */
public class SetNotifyStateScene extends BaseNetScene {
    private Map params = new HashMap();

    public SetNotifyStateScene(String friendUserId, int shield, int mute) {
        params.put("friendUserId", friendUserId);
        params.put("shield", shield);
        params.put("mute", mute);
    }

    @Override
    protected String getPath() {
        return "/user/setshieldstate";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int tipCode, String tips, JSONObject root) {
        return 0;
    }
}
