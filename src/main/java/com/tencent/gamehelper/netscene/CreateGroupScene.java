package com.tencent.gamehelper.netscene;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates a group chat of the invited contacts, or adds them to group groupId when it is not 0.
 * invitees is a JSON object of id arrays keyed "0" (app users), "1" (game friends), "2" (QQ or
 * WeChat friends) or a group id (members of that group). The caller reads the reply's data:
 * {groupId, info{group as /game/groups gives it}, members[roles as /game/roleinfo gives them]}.
 */
public class CreateGroupScene extends BaseNetScene {
    private Map params = new HashMap();

    public CreateGroupScene(long userId, int gameId, long roleId, String invitees, long groupId) {
        params.put("userId", userId);
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("invitees", invitees);
        params.put("groupId", groupId);
    }

    @Override
    protected String getPath() {
        return "/game/creategroup";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int retCode, String retMsg, JSONObject root) {
        return 0;
    }
}
