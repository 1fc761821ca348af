/*
 * Fetches the uins bound to one game and makes the local Role store match the reply. Each entry of
 * the reply's "data" array becomes a Role with role id -1, and all of them are added or updated in
 * one batch. Then every local Role of that game whose uin is not in the reply is deleted. The
 * server's errCode is returned unchanged.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameUinListNetScene extends BaseNetScene {
    private int gameId;
    private Map params = new HashMap();

    public GameUinListNetScene(int gameId) {
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", account.userId);
        params.put("token", account.token);
        params.put("gameId", "" + gameId);
        this.gameId = gameId;
    }

    @Override
    protected String getPath() {
        return "/user/gameuin";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int tipCode, String tips, JSONObject data) {
        if (errCode == 0 && tipCode == 0) {
            ArrayList<Role> mRole = new ArrayList<Role>();
            try {
                // data must hold a "data" array. A JSON error stops the loop, but Roles parsed
                // before the bad entry are still stored below. "uin" is read as a string and then
                // parsed to a number.
                JSONArray jdata = data.getJSONArray("data");
                for (int i = 0, size = jdata.length(); i < size; i++) {
                    JSONObject jobj = jdata.getJSONObject(i);
                    Role account = new Role();
                    account.f_uin = Long.valueOf(jobj.getString("uin"));
                    account.f_roleId = -1;
                    account.f_gameId = gameId;
                    account.f_gameName = GameManager.getInstance().getGameNameById(account.f_gameId);
                    account.f_main = jobj.getBoolean("isMainUin");
                    account.f_roleIcon = jobj.getString("icon");
                    mRole.add(account);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // An empty list skips the batch write, but the deletion pass still runs. So a reply
            // with an empty array removes every local uin for this game.
            if (mRole.size() > 0) {
                RoleStorage.getInstance().addOrUpdateList(mRole);
            }

            // Local Roles are keyed by uin, the reply's uins are taken out, and whatever remains
            // is deleted. Example: local 1,2,3 and reply 2,3,4 stores 2,3,4 and deletes 1.
            List<Role> accountList = RoleManager.getInstance().getAccountsByGameId(gameId);
            Map uins = new HashMap();
            for (Iterator iterator = accountList.iterator(); iterator.hasNext(); ) {
                Role role = (Role) iterator.next();
                uins.put(role.f_uin, role);
            }

            try {
                JSONArray jdata = data.getJSONArray("data");
                for (int i = 0; i < jdata.length(); i++) {
                    JSONObject jo = jdata.getJSONObject(i);
                    long uin = CommonUtils.optLongByKey(jo, "uin");
                    if (uins.containsKey(uin)) {
                        uins.remove(uin);
                    }
                }

                if (!uins.isEmpty()) {
                    for (Iterator iterator = uins.keySet().iterator(); iterator.hasNext(); ) {
                        long uin = (Long) iterator.next();
                        RoleStorage.getInstance().del((Role) uins.get(uin));
                    }
                }
            } catch (Exception e) {
                // Any failure while reading the reply again stops the deletion, and the extra
                // local entries stay.
                e.printStackTrace();
            }
        }

        return errCode;
    }
}
