/*
 * Loads another user's profile from /user/getuserinfo and upserts it into AppContactStorage under
 * the requested friend id. It returns 0 whatever the outcome.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.storage.AppContactStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetUserInfoScene extends BaseNetScene {

    private Map params = new HashMap();

    public GetUserInfoScene(long friendUserId) {
        params.put("friendUserId", friendUserId);
    }

    @Override
    protected String getPath() {
        return "/user/getuserinfo";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int code, int statusCode, String desc, JSONObject data) {
        if (code == 0 && statusCode == 0) {
            // The constructor stored the id boxed as a Long, so this cast matches what was put in.
            long userId = (Long)params.get("friendUserId");
            JSONObject jsonData = data.optJSONObject("data");
            AppContact ac = AppContact.initFromJson(userId, jsonData);
            // The id is set again after initFromJson, so the stored record carries the requested
            // id.
            ac.f_userId = userId;
            AppContactStorage.getInstance().addOrUpdate(ac);
        }
        return 0;
    }
}
