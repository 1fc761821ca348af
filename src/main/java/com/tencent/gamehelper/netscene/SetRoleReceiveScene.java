/*
 * Flips whether a role receives messages. The constructor derives the new state from the role's
 * current f_receive and sends it to /game/setrolereceive. On success, parseResponse writes the new
 * state into the matching stored role and, if receiving was turned on, subscribes to that game's
 * chat. The game id, uin and role id are kept in fields because the response handler needs them to
 * find the role again.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.RoleStorage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SetRoleReceiveScene extends BaseNetScene {

    private Map params = new HashMap();

    private int gameId;
    private long uin;
    private long roleId;
    private boolean receive;

    public SetRoleReceiveScene(Role role) {
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();

        this.gameId = role.f_gameId;
        this.uin = role.f_uin;
        this.roleId = role.f_roleId;
        // Any f_receive other than 1 counts as off. So 1 requests 0, while 0 (or, for example, 2)
        // requests 1.
        this.receive = !(role.f_receive == 1);
        params.put("userId", accountInfo.userId);
        params.put("token", accountInfo.token);
        params.put("roleId", roleId);
        params.put("receive", receive ? 1 : 0);
    }

    @Override
    protected String getPath() {
        return "/game/setrolereceive";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int code, int statusCode, String desc, JSONObject data) {
        if (code == 0 && statusCode == 0) {
            // Only the first stored role with this role id under the same game and uin is updated.
            // If none matches, storage is unchanged, but the chat subscription is still sent when
            // receive is on.
            List<Role> roles = RoleManager.getInstance().getRoleByGameIdAndUin(gameId, uin);
            for (Role role : roles) {
                if (role.f_roleId == roleId) {
                    role.f_receive = receive ? 1 : 0;
                    RoleStorage.getInstance().addOrUpdate(role);
                    break;
                }
            }

            if (receive) {
                // The subscription passes false as its second flag. Turning receive off sends no
                // matching request here.
                ChatSubscribeScene chatSubscribeScene = new ChatSubscribeScene(gameId, false);
                SceneCenter.getInstance().send(chatSubscribeScene);
            }
        }
        return 0;
    }
}
