package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The live video of room groupId: data is the room in the shape of /game/groups plus vid, sTitle,
 * sImageAddr, sIsUrl, sIsUpdate, playUrl, playMode, syncTime, videoMenuList and showIGroup.
 */
public class VideoInfoScene extends BaseNetScene {
    private Map params = new HashMap();

    public VideoInfoScene(long groupId) {
        params.put("groupId", groupId);
    }

    @Override
    protected String getPath() {
        return "/game/videoinfo";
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
