/*
 * Binds a game account number (uin) to the signed-in platform user for one game, sending the user
 * id, token, game id, uin and a key. On a reply where both codes are 0 it stores a local Role for
 * that uin. It then sends follow-up scenes through SceneCenter to refresh the game's chat
 * subscription or role list, and the game's uin list. On tip code -30009 it only requests the uin
 * list. The reply never changes the returned value, which is always 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.storage.RoleStorage;

import java.util.HashMap;
import java.util.Map;

import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;

import org.json.JSONObject;

public class AddGameUinNetScene extends BaseNetScene {
    private Map params = new HashMap();
    private long uin;
    private int gameId;

    /**
     * Parameters are fixed at construction, so later changes to the platform account do not reach
     * this request. "force" is added only when force is true; otherwise the key is absent rather
     * than "off". gameId and uin go as strings, keyType as the integer 0.
     */
    public AddGameUinNetScene(int gameId, long uin, String sid, boolean force) {
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", account.userId);
        params.put("token", account.token);
        params.put("gameId", "" + gameId);
        params.put("uin", "" + uin);
        params.put("keyType", 0);
        params.put("key", sid);
        if (force) {
            params.put("force", "on");
        }
        this.gameId = gameId;
        this.uin = uin;
    }

    @Override
    protected String getPath() {
        return "/user/addgameuin";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int tipCode, String tips, JSONObject data) {
        if (errCode == 0) {
            if (tipCode == 0) {
                Role role = new Role();
                role.f_uin = uin;
                role.f_gameId = gameId;
                // -1 is the same role id that GameUinListNetScene and SyncGameUinNetScene give to
                // their uin entries.
                role.f_roleId = -1;
                role.f_gameName = GameManager.getInstance().getGameNameById(gameId);
                WtloginHelper mWtloginHelper = new WtloginHelper(AppEnv.getInstance().getContext());
                WloginSimpleInfo info = new WloginSimpleInfo();
                // GetBasicUserInfo fills info in place. The icon is set only when image bytes come
                // back; otherwise f_roleIcon keeps the Role default.
                mWtloginHelper.GetBasicUserInfo("" + uin, info);
                if (info._img_url != null) {
                    role.f_roleIcon = new String(info._img_url);
                }

                RoleStorage.getInstance().add(role);

                GameItem item = GameStorage.getInstance().getItemByGameId(gameId);
                if (item != null) {
                    // The chat branch wins, so a game with both f_chat and f_role set gets only
                    // the chat subscription. A game with neither gets nothing here.
                    if (item.f_chat) {
                        ChatSubscribeScene chatSubscribeScene = new ChatSubscribeScene(item.f_gameId, true);
                        SceneCenter.getInstance().send(chatSubscribeScene);
                    } else if (item.f_role) {
                        RoleListNetScene roleListStr = new RoleListNetScene(item.f_gameId, item.f_gameName);
                        SceneCenter.getInstance().send(roleListStr);
                    }
                }
                // Sent after the local add so the server's list can update or confirm the entry
                // built locally.
                GameUinListNetScene uinListnetScene = new GameUinListNetScene(gameId);
                SceneCenter.getInstance().send(uinListnetScene);
            }
            if (tipCode == -30009) {
                GameUinListNetScene gameUinListBuffer = new GameUinListNetScene(gameId);
                SceneCenter.getInstance().send(gameUinListBuffer);
            }
        }

        return 0;
    }
}
