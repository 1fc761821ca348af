/*
 * Unbinds a uin from a game for the signed-in user. After a reply with both codes 0 it deletes the
 * matching local Role, if one exists. It then sends a chat-subscription or role-list refresh for
 * the game, choosing chat first as the add scene does. Other outcomes change nothing locally, and
 * the return is always 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.storage.RoleStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DelGameUinNetScene extends BaseNetScene {
    private Map params = new HashMap();
    private int gameId;
    private long uin;

    /**
     * User id and token are captured at construction. This request sends no key or force flag.
     */
    public DelGameUinNetScene(int gameId, long uin) {
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", account.userId);
        params.put("token", account.token);
        params.put("gameId", "" + gameId);
        params.put("uin", "" + uin);
        this.gameId = gameId;
        this.uin = uin;
    }

    @Override
    protected String getPath() {
        return "/user/delgameuin";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int tipCode, String tips, JSONObject data) {
        if (errCode == 0 && tipCode == 0) {
            Role role = RoleManager.getInstance().getAccountByGameIdAndUin(gameId, uin);
            // A uin with no local Role is skipped, but the game refresh below still runs.
            if (role != null) {
                RoleStorage.getInstance().del(role);
            }

            GameItem item = GameStorage.getInstance().getItemByGameId(gameId);
            if (item != null) {
                if (item.f_chat) {
                    ChatSubscribeScene chatSubscribeScene = new ChatSubscribeScene(item.f_gameId, true);
                    SceneCenter.getInstance().send(chatSubscribeScene);
                } else if (item.f_role) {
                    RoleListNetScene roleListStr = new RoleListNetScene(item.f_gameId, item.f_gameName);
                    SceneCenter.getInstance().send(roleListStr);
                }
            }
        }

        return 0;
    }
}
