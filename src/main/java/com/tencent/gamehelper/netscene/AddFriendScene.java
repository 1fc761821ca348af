/*
 * Built like the blacklist scene, with the same flow: the form goes out with the common parameters
 * added, and the local relation changes only when result and returnCode are both 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Makes app user friendUserId the user's friend (roleId names the role asking, -1 for none). On
 * success the stored relation becomes a friendship.
 */
public class AddFriendScene extends BaseNetScene {
    private Map params = new HashMap();
    private long friendUserId;

    public AddFriendScene(String friendUserId, long roleId) {
        // The id arrives as a string and is sent unchanged; the parsed long is kept only to key
        // the local relation.
        this.friendUserId = CommonUtils.parseLong(friendUserId);
        params.put("friendUserId", friendUserId);
        // roleId is sent even when it is -1.
        params.put("roleId", roleId);
    }

    @Override
    protected String getPath() {
        return "/user/addfriend";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int tipCode, String tips, JSONObject root) {
        if (errCode == 0 && tipCode == 0) {
            long self = CommonUtils.parseLong(AccountMgr.getInstance().getPlatformAccountInfo().userId);
            // Type 0 records a friendship, the same relation AddBlacklistScene overwrites with
            // type 2.
            AppFriendShipManager.getInstance().setShipType(friendUserId, self, 0);
        }
        // The return value ignores the outcome; callers read success from the codes passed to the
        // callback.
        return 0;
    }
}
