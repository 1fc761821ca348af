/*
 * Sends the icon update request built from gameId, roleId and type. When the reply has both codes
 * at zero, it copies data.roleIcon onto the role that RoleManager holds and writes that role
 * through RoleStorage.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.RoleStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Tells the server to show a role's last uploaded picture as its icon; the icon URL it answers is
 * stored on the local role.
 */
public class RoleIconUpdateScene extends BaseNetScene {
    private Map params = new HashMap();
    /**
     * Kept apart from params so that parseResponse can look up the local role without reading the
     * map back.
     */
    private long roleId;

    public RoleIconUpdateScene(int gameId, long roleId, int type) {
        this.roleId = roleId;
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("type", type);
    }

    @Override
    protected String getPath() {
        return "/game/updateroleicon";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int tipCode, String tips, JSONObject root) {
        if (errCode == 0 && tipCode == 0) {
            JSONObject data = root.optJSONObject("data");
            Role role = RoleManager.getInstance().getRoleByRoleId(roleId);
            // A reply without data, or a role that is not known locally, leaves storage untouched.
            // A reply without a roleIcon key stores an empty string, since optString falls back to
            // that.
            if (data != null && role != null) {
                role.f_roleIcon = data.optString("roleIcon");
                RoleStorage.getInstance().addOrUpdate(role);
            }
        }
        return 0;
    }
}
