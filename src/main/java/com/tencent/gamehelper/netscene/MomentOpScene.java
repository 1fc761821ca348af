package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One request on a moment: its detail (/moment/detail), a like (/moment/like), a comment
 * (/moment/comment), deleting it (/moment/delete) or reporting it (/moment/report), with the
 * moment's id and the given parameters.
 */
public class MomentOpScene extends BaseNetScene {
    private final String path;
    private final Map params = new HashMap();

    public MomentOpScene(String path, long feedId) {
        this.path = path;
        params.put("feedId", feedId);
    }

    public MomentOpScene put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    @Override
    protected String getPath() {
        return path;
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
