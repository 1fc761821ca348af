/*
 * Posts friendUserId to /user/delfriend; when both reply codes are 0, parseResponse deletes the
 * stored relation between that friend and the signed-in user.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Ends the friendship with app user friendUserId. On success the stored relation is removed.
 */
public class DeleteFriendScene extends BaseNetScene {
    private Map params = new HashMap();
    /**
     * Kept apart from params so parseResponse can name the friend when it removes the relation.
     */
    private long friendUserId;

    public DeleteFriendScene(long friendUserId) {
        this.friendUserId = friendUserId;
        params.put("friendUserId", friendUserId);
    }

    @Override
    protected String getPath() {
        return "/user/delfriend";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int tipCode, String tips, JSONObject root) {
        if (errCode == 0 && tipCode == 0) {
            // The signed-in user's id is held as a string and parsed to a long, then passed to
            // delShip second, after the friend's id.
            long self = CommonUtils.parseLong(AccountMgr.getInstance().getPlatformAccountInfo().userId);
            AppFriendShipManager.getInstance().delShip(friendUserId, self);
        }
        return 0;
    }
}
