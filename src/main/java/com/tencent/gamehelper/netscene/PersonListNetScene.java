package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The people shown in the header of a moment list: data is an array of {userId, avatar, nickname,
 * sex, corner, jumpType}.
 */
public class PersonListNetScene extends BaseNetScene {
    private Map params = new HashMap();

    public PersonListNetScene(long ownerId, int sourceType) {
        params.put("ownerId", ownerId);
        params.put("sourceType", sourceType);
    }

    @Override
    protected String getPath() {
        return "/moment/persons";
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
