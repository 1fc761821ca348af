package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Takes app user friendUserId off the user's blacklist. On success the stored relation is removed;
 * data{canChat, canAdd} tells what the user may do with that user now.
 */
public class CancelBlacklistScene extends BaseNetScene {
    private Map params = new HashMap();
    private long friendUserId;

    public CancelBlacklistScene(long friendUserId) {
        this.friendUserId = friendUserId;
        params.put("friendUserId", friendUserId);
    }

    @Override
    protected String getPath() {
        return "/user/cancelblacklist";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int tipCode, String tips, JSONObject root) {
        if (errCode == 0 && tipCode == 0) {
            long self = CommonUtils.parseLong(AccountMgr.getInstance().getPlatformAccountInfo().userId);
            AppFriendShipManager.getInstance().delShip(friendUserId, self);
        }
        return 0;
    }
}
