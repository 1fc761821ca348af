/*
 * Sends an online setting for a set of role ids in one group to /game/setgrouponline, signed with
 * the current account's user id and token. The reply is ignored.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetGroupOnlineScene extends BaseNetScene {

    private Map params = new HashMap();

    public SetGroupOnlineScene(String roleIds, long groupId, int online, int type) {
        // The account info is read at construction and must be non-null. roleIds is passed through
        // as one string, and online and type go in as plain integers with no range checks.
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", accountInfo.userId);
        params.put("token", accountInfo.token);
        params.put("roleIds", roleIds);
        params.put("online", online);
        params.put("groupId", groupId);
        params.put("type", type);
    }

    @Override
    protected String getPath() {
        return "/game/setgrouponline";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int code, int statusCode, String desc, JSONObject data) {
        return 0;
    }
}
