package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;

import java.util.List;

import org.json.JSONObject;

/**
 * Subscribes the user to the chat of one chat-enabled game. The reply carries the game's roles in
 * the shape of /game/roles and is stored the same way; then the friends and groups of each role
 * that receives chat are fetched, and, when asked, the offline messages of all chat games.
 */
public class ChatSubscribeScene extends RoleListNetScene {
    private int gameId;
    private boolean fetchOffline;

    /**
     * fetchOffline is true for the last chat game of a batch and for single-game changes, so the
     * offline messages are pulled once, after the roles they are addressed to are stored.
     */
    public ChatSubscribeScene(int gameId, boolean fetchOffline) {
        super(gameId, GameManager.getInstance().getGameNameById(gameId));
        this.gameId = gameId;
        this.fetchOffline = fetchOffline;
    }

    @Override
    protected String getPath() {
        return "/game/chatsubscribe";
    }

    @Override
    protected int parseResponse(int resultCode, int errCode, String errMsg, JSONObject root) {
        super.parseResponse(resultCode, errCode, errMsg, root);
        if (resultCode == 0 && errCode == 0) {
            for (Role role : RoleManager.getInstance().getRolesByGameId(gameId)) {
                if (role.f_receive == 1) {
                    ContactManager.getInstance().getContactByRoleFromNet(role);
                }
            }
            if (fetchOffline) {
                SceneCenter.getInstance().send(new OfflineMessageScene());
            }
        }
        return resultCode;
    }
}
