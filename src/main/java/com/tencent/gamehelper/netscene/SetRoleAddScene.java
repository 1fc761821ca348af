package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.storage.GameStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Adds (add 1) or removes (add 0) one role of an area and server among the user's roles. On
 * success the game's roles are fetched again, the same way as after binding a uin, so local
 * storage follows the server.
 */
public class SetRoleAddScene extends BaseNetScene {
    private Map params = new HashMap();
    private int gameId;

    public SetRoleAddScene(int gameId, long roleId, long uin, String roleName, int add, int areaId, int serverId, String level) {
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("uin", uin);
        params.put("roleName", roleName);
        params.put("add", add);
        params.put("areaId", areaId);
        params.put("serverId", serverId);
        params.put("level", level);
        this.gameId = gameId;
    }

    @Override
    protected String getPath() {
        return "/game/setroleadd";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int tipCode, String tips, JSONObject root) {
        if (errCode == 0 && tipCode == 0) {
            GameItem item = GameStorage.getInstance().getItemByGameId(gameId);
            if (item != null) {
                if (item.f_chat) {
                    SceneCenter.getInstance().send(new ChatSubscribeScene(item.f_gameId, false));
                } else if (item.f_role) {
                    SceneCenter.getInstance().send(new RoleListNetScene(item.f_gameId, item.f_gameName));
                }
            }
        }
        return 0;
    }
}
