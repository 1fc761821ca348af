/*
 * Network request that sets a role's common value on the server and, on success, copies the value
 * into the cached and stored Role. The constructor takes the game, role id and uin from the Role,
 * and the user id is read from AccountMgr when the object is created. getParams sends the user,
 * game, role and value. parseResponse looks for the matching role among those RoleManager holds
 * for the same game and uin.
 */
package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.storage.RoleStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetRoleCommonScene extends BaseNetScene {
    private int common;
    private int gameId;
    private Map params = new HashMap();
    private long roleId;
    private String userId = AccountMgr.getInstance().getPlatformAccountInfo().userId;
    private long uin;

    public SetRoleCommonScene(Role role, int commonValue) {
        this.gameId = role.f_gameId;
        this.roleId = role.f_roleId;
        this.common = commonValue;
        this.uin = role.f_uin;
    }

    @Override
    protected String getPath() {
        return "/game/setrolecommon";
    }

    @Override
    protected Map getParams() {
        // Writes into the same map on every call, so repeated calls overwrite the same four keys.
        this.params.put("userId", this.userId);
        this.params.put("gameId", Integer.valueOf(this.gameId));
        this.params.put("roleId", Long.valueOf(this.roleId));
        this.params.put("common", Integer.valueOf(this.common));
        return this.params;
    }

    @Override
    protected int parseResponse(int errCode, int tipCode, String tips, JSONObject root) {
        if (errCode == 0 && tipCode == 0) {
            // Only the first role with a matching id is updated and saved; if none matches,
            // nothing is stored.
            for (Role role : RoleManager.getInstance().getRoleByGameIdAndUin(this.gameId, this.uin)) {
                if (role.f_roleId == this.roleId) {
                    role.f_common = this.common;
                    RoleStorage.getInstance().addOrUpdate(role);
                    break;
                }
            }
        }
        // Returns 0 whether or not the server reported success.
        return 0;
    }
}
