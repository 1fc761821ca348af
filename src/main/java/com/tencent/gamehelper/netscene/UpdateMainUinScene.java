/*
 * Sends a game id and uin to "/user/updategamemainuin" and, on success, moves that game's local
 * "main" flag to the role with that uin.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.RoleStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UpdateMainUinScene extends BaseNetScene {
    private Map params = new HashMap();
    private int gameId;
    private long uin;

    /**
     * Both values go into params as strings and are also kept in fields so parseResponse can find
     * the affected roles.
     */
    public UpdateMainUinScene(int gameId, long uin) {
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", info.userId);
        params.put("token", info.token);
        params.put("gameId", gameId + "");
        params.put("uin", uin+"");
        this.gameId = gameId;
        this.uin = uin;
    }

    @Override
    protected String getPath() {
        return "/user/updategamemainuin";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int seq, int code, String msg, JSONObject data) {
        // Only zero first and second arguments change local data; any other outcome leaves the
        // stored roles untouched, apart from the -20006 case below.
        if(seq == 0 && code == 0)
        {
            Role oldGameMain = RoleManager.getInstance().getMainAccountByGameId(gameId);
            Role newGameMain = RoleManager.getInstance().getAccountByGameIdAndUin(gameId, uin);

            // Both changed roles go to RoleStorage in one updateList call. With game 5's main at
            // uin A and the update to B, A is saved with f_main false and B with f_main true.
            List<Role> roles = new ArrayList<Role>();
            if(oldGameMain != null)
            {
                oldGameMain.f_main = false;
                roles.add(oldGameMain);
            }
            newGameMain.f_main = true;
            roles.add(newGameMain);
            RoleStorage.getInstance().updateList(roles);
        }
        else if(code == -20006)
        {
            // On -20006 the local role matching this game and uin is deleted from RoleStorage.
            Role role = RoleManager.getInstance().getAccountByGameIdAndUin(gameId, uin);
            RoleStorage.getInstance().del(role);
        }
        return 0;
    }
}
