package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Publishes a moment: its text with the emoji link string, the pictures or link as data, the role
 * and game it is posted under and who may see it (permission).
 */
public class PublishMomentScene extends BaseNetScene {
    private Map params = new HashMap();

    public PublishMomentScene(String userId, int gameId, long roleId, int permission, int publishType,
                              String text, String data, String emojiLinks) {
        params.put("userId", userId);
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("permission", permission);
        params.put("type", publishType);
        params.put("text", text);
        params.put("data", data);
        params.put("links", emojiLinks);
    }

    @Override
    protected String getPath() {
        return "/moment/publish";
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
