/*
 * Requests one page of online members for a group described by a RoleFriendShip. The friendship's
 * owning role id becomes roleId and its own role id becomes groupId.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.RoleFriendShip;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GroupOnlineScene extends BaseNetScene {

    private int page;
    private Map params = new HashMap();
    private RoleFriendShip friendShip;

    public GroupOnlineScene(RoleFriendShip friendShip, int page) {
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        this.friendShip = friendShip;
        this.page = page;
        // userId and token are fixed when the scene is built, not when it is sent.
        params.put("userId", info.userId);
        params.put("token", info.token);
        params.put("roleId", friendShip.f_belongToRoleId);
        params.put("groupId", friendShip.f_roleId);
        params.put("page", page);
    }

    @Override
    protected String getPath() {
        return "/game/grouponlines";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int retCode, String retMsg, JSONObject data) {
        // The response is neither parsed nor stored here, and 0 is returned for every outcome.
        return 0;
    }
}
