/*
 * Adds or removes a set of games for the current account and mirrors the change locally. The
 * constructor fixes the request parameters, and setAction picks the endpoint, so it must be called
 * before the scene is sent. On success, parseResponse flips each stored game's selected flag,
 * persists the list and refreshes GameManager. After an add, it also queues follow-up scenes for
 * each game: a uin list fetch, then a chat subscription or a role list fetch depending on the
 * game's flags.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.storage.GameStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GameSubscribeScene extends BaseNetScene {
    private Map params = new HashMap();
    private int action = 0;
    private ArrayList gameIds;

    public GameSubscribeScene(ArrayList list) {
        // userId and token are read once here, so the request uses the account that was active
        // when the scene was built.
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", info.userId);
        params.put("token", info.token);

        StringBuilder builder = new StringBuilder();
        int index=0;
        // Joins the ids with "|": [3, 7, 12] gives "3|7|12", and an empty list gives "". The
        // elements must be Integers, or the cast fails.
        for (int gameId : (ArrayList<Integer>) list) {
            if(index!=0)
                builder.append("|");
            builder.append(gameId+"");
            index++;
        }
        params.put("gameIds", builder.toString());
        gameIds = list;
    }

    public void setAction(int action) {
        this.action = action;
    }

    @Override
    protected String getPath() {
        String path = "/user/addgames";
        // Only actions 0 and 2 are mapped. Any other action keeps the addgames path, but
        // parseResponse then changes nothing locally.
        switch (action) {
            case 0:
                path = "/user/addgames";
                break;
            case 2:
                path = "/user/delgames";
                break;
        }

        return path;
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int retCode, String retMsg, JSONObject data) {

        if (errCode == 0 && retCode == 0) {
            if (action == 0) {
                List<GameItem> savedItems = new ArrayList<>();
                // Ids with no stored GameItem are skipped here but still get a uin-list request
                // below.
                for (int gameId : (ArrayList<Integer>) gameIds) {
                    GameItem item = GameStorage.getInstance().getItemByGameId(gameId);
                    if (item != null) {
                        item.f_isSelected = true;
                        savedItems.add(item);
                    }
                }
                GameStorage.getInstance().updateList(savedItems);
                GameManager.getInstance().updateGames();

                for (int gameId : (ArrayList<Integer>) gameIds) {

                    GameUinListNetScene uinListNetScene = new GameUinListNetScene(gameId);
                    SceneCenter.getInstance().send(uinListNetScene);

                    // The item is re-read after updateList. Chat takes priority, so a game with
                    // both flags gets only the chat subscription.
                    GameItem item = GameStorage.getInstance().getItemByGameId(gameId);
                    if (item != null && item.f_chat) {
                        ChatSubscribeScene chatSubscribeScene = new ChatSubscribeScene(item.f_gameId, true);
                        SceneCenter.getInstance().send(chatSubscribeScene);
                    } else if (item != null && item.f_role ) {
                        RoleListNetScene roleListNetScene = new RoleListNetScene(item.f_gameId, item.f_gameName);
                        SceneCenter.getInstance().send(roleListNetScene);
                    }
                }
            } else if (action == 2) {
                List<GameItem> savedItems = new ArrayList<>();
                for (int gameId : (ArrayList<Integer>) gameIds) {
                    GameItem item = GameStorage.getInstance().getItemByGameId(gameId);
                    if (item != null) {
                        item.f_isSelected = false;
                        savedItems.add(item);
                    }
                }
                GameStorage.getInstance().updateList(savedItems);
                GameManager.getInstance().updateGames();
            }
        }
        // Returns 0 whether or not the request succeeded.
        return 0;
    }
}
