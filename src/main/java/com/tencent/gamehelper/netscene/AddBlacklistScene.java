/*
 * The constructor fixes the single form parameter, BaseNetScene adds userId and token and posts
 * the form, and parseResponse changes the local relation only when both codes are 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Puts app user friendUserId on the user's blacklist. On success the stored relation becomes a
 * blacklisting (type 2).
 */
public class AddBlacklistScene extends BaseNetScene {
    private Map params = new HashMap();
    private long friendUserId;

    public AddBlacklistScene(long friendUserId) {
        this.friendUserId = friendUserId;
        params.put("friendUserId", friendUserId);
    }

    @Override
    protected String getPath() {
        return "/user/addblacklist";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int tipCode, String tips, JSONObject root) {
        if (errCode == 0 && tipCode == 0) {
            // The signed-in user's id is stored as a string, so it is parsed to a long; the
            // relation is keyed by the friend first, then the user.
            long self = CommonUtils.parseLong(AccountMgr.getInstance().getPlatformAccountInfo().userId);
            AppFriendShipManager.getInstance().setShipType(friendUserId, self, 2);
        }
        // Returns 0 whatever the codes; the callback still receives the real codes from
        // BaseNetScene.
        return 0;
    }
}
