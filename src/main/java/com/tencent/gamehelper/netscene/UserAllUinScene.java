/*
 * Synchronises the per-game account rows (uins) with the list from /user/alluin. Each valid
 * returned entry becomes a Role with role id -1 and is upserted. Then, for every game seen in the
 * reply, stored rows whose uin the server did not list are deleted, and repeated rows sharing a
 * uin are removed so that one remains. Finally, the stored games are rewritten with f_isSelected
 * true for those in the reply and false for the rest. The server's code is returned unchanged.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserAllUinScene extends BaseNetScene {

    private Map params = new HashMap();

    public UserAllUinScene() {
        // The account info is captured at construction, and the field access throws if there is
        // none.
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", accountInfo.userId);
        params.put("token", accountInfo.token);
    }

    @Override
    protected String getPath() {
        return "/user/alluin";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int code, int statusCode, String desc, JSONObject data) {
        // A failed code or a missing body changes nothing, and the code is still returned.
        if (code == 0 && statusCode == 0 && data != null) {
            JSONArray dataArray = data.optJSONArray("data");
            List<Role> roles = new ArrayList<Role>();
            Set<Integer> gameIdSet = new HashSet<Integer>();
            Map<Integer, Set<Long>> gameAreaUinMap = new HashMap<Integer, Set<Long>>();
            // A missing or empty data array changes nothing: no rows are deleted and no game
            // selection is touched.
            if (dataArray != null && dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    // Each entry is parsed in its own try block. An entry missing gameId,
                    // isMainUin or icon makes a getX call throw, so it is silently skipped and
                    // adds neither a role nor a game id.
                    try {
                        JSONObject jsonObject = dataArray.getJSONObject(i);
                        int gameId = jsonObject.getInt("gameId");
                        long uin = CommonUtils.optLongByKey(jsonObject, "uin");
                        boolean isMain = jsonObject.getBoolean("isMainUin");
                        String icon = jsonObject.getString("icon");

                        gameIdSet.add(gameId);

                        Role role = new Role();
                        role.f_uin = uin;
                        role.f_roleId = -1L;
                        role.f_gameId = gameId;
                        role.f_gameName = GameManager.getInstance().getGameNameById(role.f_gameId);
                        role.f_main = isMain;
                        role.f_roleIcon = icon;
                        roles.add(role);

                        // This collects, per game, the uins the server listed. For example,
                        // entries (1,A), (1,B) and (2,A) give {1:{A,B}, 2:{A}}.
                        if (gameAreaUinMap.containsKey(gameId)) {
                            gameAreaUinMap.get(gameId).add(uin);
                        } else {
                            Set<Long> uins = new HashSet<Long>();
                            uins.add(uin);
                            gameAreaUinMap.put(gameId, uins);
                        }
                    } catch (Exception e) {
                    }
                }

                if (roles.size() > 0) {
                    RoleStorage.getInstance().addOrUpdateList(roles);
                }

                // Only games that appear in the reply are checked, so rows of games absent from
                // the reply are left alone.
                List<Role> needDelArray = new ArrayList<Role>();
                for (int gameId : gameIdSet) {
                    List<Role> ssb = RoleManager.getInstance().getAccountsByGameId(gameId);
                    for (Role role : ssb) {
                        if (!gameAreaUinMap.get(gameId).contains(role.f_uin)) {
                            needDelArray.add(role);
                        }
                    }
                }
                if (needDelArray.size() > 0) {
                    RoleStorage.getInstance().delList(needDelArray);
                }

                // Storage is queried again after the first deletion. Within each game, every
                // returned row whose uin was already seen is deleted. For example, uins [A, A, B]
                // delete the second A.
                List<Role> allDel = new ArrayList<Role>();
                for (int gameId : gameIdSet) {
                    List<Role> ssb = RoleManager.getInstance().getAccountsByGameId(gameId);
                    Set<Long> uins = new HashSet<Long>();
                    for (Role role : ssb) {
                        if (uins.contains(role.f_uin)) {
                            allDel.add(role);
                        } else {
                            uins.add(role.f_uin);
                        }
                    }
                }

                if (allDel.size() > 0) {
                    RoleStorage.getInstance().delList(allDel);
                }

                // Every stored game is cleared first, then those listed in the reply are set, and
                // the whole list is written back. Ids in the reply with no stored game are
                // ignored.
                if (gameIdSet.size() > 0) {
                    List<GameItem> gameItems = GameStorage.getInstance().getAllItem();
                    Map<Integer, GameItem> tempMap = new HashMap<Integer, GameItem>();
                    for (GameItem item : gameItems) {
                        item.f_isSelected = false;
                        tempMap.put(item.f_gameId, item);
                    }

                    for (Integer gameId : gameIdSet) {
                        GameItem gameItem = tempMap.get(gameId);
                        if (gameItem != null)
                            gameItem.f_isSelected = true;
                    }

                    GameStorage.getInstance().addOrUpdateList(gameItems);
                }
            }
        }

        // The server's code is returned unchanged, so a failure code reaches the caller.
        return code;
    }
}
