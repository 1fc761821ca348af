/*
 * Updates the platform user's profile, either by setting vestFlag to 1 or by changing sex and
 * nickname. On success it sends a GetUserInfoScene for that user so the profile is fetched again.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateUserInfoNetScene extends BaseNetScene {
    private Map params = new HashMap();

    /**
     * Neither constructor adds the token, only the user id.
     */
    public UpdateUserInfoNetScene() {
        AccountMgr.PlatformAccountInfo pa = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", pa.userId);
        params.put("vestFlag", 1);
    }

    public UpdateUserInfoNetScene(int sex, String nickname) {
        AccountMgr.PlatformAccountInfo pa = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", pa.userId);
        params.put("sex", sex);
        params.put("nickname", nickname);
    }

    @Override
    protected String getPath() {
        return "/user/updateuserinfo";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int tipCode, String tips, JSONObject data) {
        if (errCode == 0 && tipCode == 0) {
            // The vestFlag key shows which constructor built this scene. Only that form stores the
            // preference, keyed per user, e.g. "USER_OPEN_VEST_FLAG_123" for user 123.
            if (params.containsKey("vestFlag")) {
                SpManager.getInstance().putInt2("USER_OPEN_VEST_FLAG_" + params.get("userId"), 1);
            }
            // The stored userId is turned into text and parsed, so this works for any type whose
            // text is a decimal number. Otherwise Long.valueOf throws.
            long userId = Long.valueOf("" + params.get("userId"));
            GetUserInfoScene gScene = new GetUserInfoScene(userId);
            SceneCenter.getInstance().send(gScene);
        }
        return 0;
    }
}
