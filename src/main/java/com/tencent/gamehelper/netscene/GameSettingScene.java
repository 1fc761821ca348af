/*
 * Fetches game settings from /game/setting and applies them locally. Limits and intervals are
 * stored through SpManager, and the server's game list is merged into GameStorage. Games the
 * server no longer lists are deleted together with their accounts, roles and contacts. Finally,
 * for each of the user's own games, a chat subscription or a role-list request is sent. The
 * request parameters are rebuilt from the current account on every getParams call, and
 * parseResponse returns the server's code unchanged.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper.util.ImageCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameSettingScene extends BaseNetScene {

    @Override
    protected String getPath() {
        return "/game/setting";
    }

    @Override
    protected Map getParams() {
        // A fresh map is built on each call, so the user id and token reflect the account at send
        // time. The account info is assumed to be non-null.
        Map params = new HashMap();

        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", accountInfo.userId);
        params.put("token", accountInfo.token);

        return params;
    }

    @Override
    public int parseResponse(int code, int statusCode, String desc, JSONObject data) {
        // Nothing is stored or sent unless the transport code and the status are both 0 and a body
        // is present.
        if (code == 0 && statusCode == 0 && data != null) {
            JSONObject jsonData = data.optJSONObject("data");
            // 游戏配置参数
            if (jsonData != null) {
                // 获取小号个数
                int smallUinNum = jsonData.optInt("maxUinCount", 5);
                // The stored value is one more than the server's count, so the default 5 is saved
                // as 6. A zero or negative count leaves the earlier setting untouched.
                if (smallUinNum > 0) {
                    SpManager.getInstance().putInt2("max_small_uin_num", smallUinNum + 1);
                }

                // 获取聊天会话绑定角色个数
                int maxRole = jsonData.optInt("maxChatRoleCount", 4);
                // A non-positive value is ignored, so an earlier stored limit survives.
                if (maxRole > 0) {
                    SpManager.getInstance().putInt2("MAX_CHAT_ROLE_NUM", maxRole);
                }

                // 获取心跳间隔
                long heartbeatInterval = jsonData.optLong("heartbeatInterval", 30) * 1000;
                // The server sends seconds, which are stored as milliseconds. The default 30
                // becomes 30000, and the value is written only when it is positive.
                if (heartbeatInterval > 0) {
                    SpManager.getInstance().putLong2("HEARTBEAT_INTERVAL", heartbeatInterval);
                }

                // The default of 150 seconds is stored as 150000 ms. As with the other intervals,
                // it is written only when positive.
                long delayCloseTime = jsonData.optLong("delayCloseTcp", 150) * 1000;
                if (delayCloseTime > 0) {
                    SpManager.getInstance().putLong2("DELAYCLOSETCP", delayCloseTime);
                }

                long friendInterval = jsonData.optLong("friendInterval", 30) * 1000;
                if (friendInterval > 0) {
                    SpManager.getInstance().putLong2("FRIENDINTERVAL", friendInterval);
                }

                JSONArray cookieDomainArray = jsonData.optJSONArray("cookieDomain");
                // A missing or empty array clears the stored string instead of keeping the old
                // domains.
                if (cookieDomainArray != null && cookieDomainArray.length() > 0) {
                    SpManager.getInstance().putString2("COOKIEDOMAIN_ARRAY", cookieDomainArray.toString());
                } else {
                    SpManager.getInstance().putString2("COOKIEDOMAIN_ARRAY", "");
                }

                JSONArray games = jsonData.optJSONArray("games");
                // The whole merge and cleanup below is skipped when the server sends no games, so
                // an empty list never deletes local games.
                if (games != null && games.length() > 0) {
                    List<GameItem> gameItems = new ArrayList<GameItem>();
                    for (int i = 0; i < games.length(); i++) {
                        // Each game is parsed in its own try block. A malformed entry, such as one
                        // without an integer id, is logged and left out of gameItems instead of
                        // aborting the list.
                        try {
                            JSONObject gameJson = games.getJSONObject(i);
                            int gameId = gameJson.getInt("id");
                            // An existing record is reused, so local fields this loop does not
                            // overwrite, such as the stored game config, are kept.
                            GameItem gameItem = GameStorage.getInstance().getItemByGameId(gameId);
                            if (gameItem == null) {
                                gameItem = new GameItem();
                            }
                            String menuInfo = gameJson.optString("menuInfo", "[]");
                            String menuConfig = "[]";
                            JSONArray menuArray = null;
                            // Both icons of each menu entry are preloaded, and entries of type
                            // 10010 get buttonId forced to 0. If menuInfo is not valid JSON,
                            // menuConfig stays "[]" and menuArray becomes null, which also
                            // disables the pruning below.
                            try {
                                menuArray = new JSONArray(menuInfo);
                                for (int j = 0; j < menuArray.length(); j++) {
                                    JSONObject jsonObject = menuArray.getJSONObject(j);
                                    String iconUrl = jsonObject.optString("icon", "");
                                    String iconUrl2 = jsonObject.optString("icon2", "");
                                    ImageCache.getInstance().preloadImage(iconUrl);
                                    ImageCache.getInstance().preloadImage(iconUrl2);

                                    int type = jsonObject.optInt("type", 0);
                                    if (type == 10010) {
                                        jsonObject.put("buttonId", 0);
                                    }
                                }
                                menuConfig = menuArray.toString();
                            } catch (Exception e) {
                                menuArray = null;
                            }

                            String gameConfig = gameItem.f_gameConfig;
                            JSONObject gameConfigJson = null;
                            // A missing or malformed stored config leaves gameConfigJson null,
                            // which also disables pruning.
                            try {
                                gameConfigJson = new JSONObject(gameConfig);
                            } catch (Exception e) {
                            }
                            boolean hasM = gameJson.optBoolean("menu");
                            // Pruning runs only when the game has a menu, the stored config
                            // parsed, and the new menu has at least one entry.
                            if (hasM && gameConfigJson != null && menuArray != null && menuArray.length() > 0) {
                                boolean hasDeleted = false;
                                List<String> buttonList = new ArrayList<String>();
                                // This gathers the new menu's button ids. An entry without a
                                // buttonId is logged and skipped.
                                for (int j = 0; j < menuArray.length(); j++) {
                                    try {
                                        JSONObject menuItem = menuArray.getJSONObject(j);
                                        buttonList.add(menuItem.getString("buttonId"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The keys are copied out first, so entries are never removed from
                                // gameConfigJson while its key iterator is still in use.
                                List<String> keyList = new ArrayList<String>();
                                Iterator<String> keys = gameConfigJson.keys();
                                while (keys.hasNext()) {
                                    keyList.add(keys.next());
                                }

                                // Any stored config key that is not among the new button ids is
                                // dropped. For example, stored keys a and b with buttons [a]
                                // remove b. The item's config is rewritten only when something was
                                // removed.
                                for (String key : keyList) {
                                    if (!buttonList.contains(key)) {
                                        hasDeleted = true;
                                        gameConfigJson.remove(key);
                                    }
                                }
                                if (hasDeleted)
                                    gameItem.f_gameConfig = gameConfigJson.toString();
                            }
                            gameItem.f_gameName = gameJson.optString("name", "");
                            gameItem.f_gameLogo = gameJson.optString("icon", "");
                            gameItem.f_gameId = gameJson.optInt("id");
                            gameItem.f_chat = gameJson.optBoolean("chat");
                            gameItem.f_role = gameJson.optBoolean("role");
                            gameItem.f_menu = hasM;
                            gameItem.f_menuConfig = menuConfig;
                            gameItem.f_background = gameJson.optString("background");
                            // f_order is the position in the server array, so skipped malformed
                            // entries leave gaps in the order.
                            gameItem.f_order = i;
                            gameItem.f_param = gameJson.optString("param", "");
                            gameItem.f_chatText = gameJson.optString("chatText", "");
                            gameItems.add(gameItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    List<GameItem> allGames = GameStorage.getInstance().getAllItem();
                    List<GameItem> needDelGame = new ArrayList<GameItem>();
                    // A stored game is marked for deletion when its id is absent from the parsed
                    // list. Nothing is marked when either list is empty, so a reply whose entries
                    // all fail to parse deletes nothing.
                    if (allGames != null && allGames.size() > 0 && gameItems != null && gameItems.size() > 0) {
                        Set<Integer> tempGameIds = new HashSet<Integer>();
                        for (GameItem gameItem : gameItems) {
                            tempGameIds.add(gameItem.f_gameId);
                        }
                        for (GameItem oldGame : allGames) {
                            if (!tempGameIds.contains(oldGame.f_gameId)) {
                                needDelGame.add(oldGame);
                            }
                        }
                    }

                    // The upsert happens before deletion. needDelGame holds only ids that are not
                    // in gameItems, so the two sets never overlap.
                    GameStorage.getInstance().addOrUpdateList(gameItems);

                    if (needDelGame.size() > 0) {
                        // For each removed game, deletion runs from contacts of each role, to
                        // those roles, to the account rows, and finally to the game rows.
                        for (GameItem gameItem : needDelGame) {
                            List<Role> needDelAccounts = RoleManager.getInstance().getAccountsByGameId(gameItem.f_gameId);
                            if (needDelAccounts != null && needDelAccounts.size() > 0) {
                                for (Role role : needDelAccounts) {
                                    List<Role> needDelRoles = RoleManager.getInstance().getRoleByGameIdAndUin(gameItem.f_gameId, role.f_uin);
                                    if (needDelRoles != null && needDelRoles.size() > 0) {
                                        for (Role role1 : needDelRoles) {
                                            List needDelContacts = ContactManager.getInstance().getContactByRole(role1);
                                            if (needDelContacts != null && needDelContacts.size() > 0) {
                                                ContactStorage.getInstance().delList(needDelContacts, false);
                                            }
                                        }
                                        RoleStorage.getInstance().delList(needDelRoles, false);
                                    }
                                }
                                RoleStorage.getInstance().delList(needDelAccounts, false);
                            }
                        }
                        GameStorage.getInstance().delList(needDelGame);
                    }

                    // GameManager is told to update only after all of this response's storage
                    // writes are done.
                    GameManager.getInstance().updateGames();
                }
            }

            // This part runs on any successful reply, even when data or games were absent, using
            // whatever games GameManager currently holds.
            List<GameItem> gameItems = GameManager.getInstance().getAllGameByOrder();
            JSONArray myGameIds = jsonData != null ? jsonData.optJSONArray("myGameIds") : null;
            Set<Integer> gameIds = new HashSet<Integer>();
            if (myGameIds != null) {
                for (int i = 0; i < myGameIds.length(); i++) {
                    int gameId = myGameIds.optInt(i);
                    // optInt yields 0 for missing or non-numeric values, so those ids are dropped
                    // along with negative ones.
                    if (gameId > 0) {
                        gameIds.add(gameId);
                    }
                }
            }
            if (gameItems != null) {
                // lastGame ends as the chat-enabled owned game that comes last in order, or 0 if
                // there is none. For example, owned chat games at positions 1 and 3 leave the one
                // at position 3.
                int lastGame = 0;
                for (int i = 0; i < gameItems.size(); i++) {
                    GameItem item = gameItems.get(i);
                    if (item.f_chat && gameIds.contains(item.f_gameId)) {
                        lastGame = item.f_gameId;
                    }
                }
                // Each owned chat game gets a ChatSubscribeScene, with the flag true only for
                // lastGame, and game 10012 also gets a role-list request first. Owned games
                // without chat but with roles get only a role-list request, and all other games
                // get nothing.
                for (GameItem item : gameItems) {
                    if (gameIds.contains(item.f_gameId)) {
                        if (item.f_chat) {
                            if (item.f_gameId == 10012) {
                                RoleListNetScene roleListNetScene = new RoleListNetScene(item.f_gameId, item.f_gameName);
                                SceneCenter.getInstance().send(roleListNetScene);
                            }
                            ChatSubscribeScene chatSubscribeScene = new ChatSubscribeScene(item.f_gameId, item.f_gameId == lastGame);
                            SceneCenter.getInstance().send(chatSubscribeScene);
                        } else if (item.f_role) {
                            RoleListNetScene roleListNetScene = new RoleListNetScene(item.f_gameId, item.f_gameName);
                            SceneCenter.getInstance().send(roleListNetScene);
                        }
                    }
                }
            }
        }
        // The server's code is returned rather than 0, so a non-zero code reaches the caller.
        return code;
    }
}
