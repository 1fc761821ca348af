/*
 * Sends one uin to "/user/unbinduin" and uses the reply to reconcile the local Role store. The
 * reply's "data" entries are grouped by gameId. For each game in the reply, local Roles with no
 * matching entry are deleted and matched ones get their main flag and icon updated. Entries with
 * no local Role are added with role id -1. Games absent from the reply are left untouched. Any
 * exception stops the pass, so games already handled stay changed.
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
import org.json.JSONObject;

public class SyncGameUinNetScene extends BaseNetScene {
    private Map params = new HashMap();

    public SyncGameUinNetScene(long gameUin) {
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", account.userId);
        params.put("token", account.token);
        // Sent under "uin" as the string form of gameUin.
        params.put("uin", "" + gameUin);
    }

    @Override
    protected String getPath() {
        return "/user/unbinduin";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int tipCode, String tips, JSONObject data) {
        try {
            if (errCode == 0 && tipCode == 0) {
                JSONArray jdata = data.getJSONArray("data");
                // 先按游戏ID进行分类
                Map uinMap = new HashMap();
                // Maps each gameId to the list of its JSON entries. For example, entries for games
                // 5, 5 and 7 give {5:[e1,e2], 7:[e3]}.
                for (int i = 0; i < jdata.length(); i++) {
                    JSONObject jobj = jdata.getJSONObject(i);
                    int gameId = jobj.getInt("gameId");
                    if (!uinMap.containsKey(gameId)) {
                        List uinList = new ArrayList();
                        uinList.add(jobj);
                        uinMap.put(gameId, uinList);
                    } else {
                        List uinList = (List) uinMap.get(gameId);
                        uinList.add(jobj);
                    }
                }

                for (Iterator iterator = uinMap.keySet().iterator(); iterator.hasNext(); ) {
                    int gameId = (Integer) iterator.next();
                    List rlist = RoleManager.getInstance().getAccountsByGameId(gameId);
                    List ulist = (List) uinMap.get(gameId);

                    // 先删除多余的账号,并同步更新过来的信息
                    for (Iterator itr = rlist.iterator(); itr.hasNext(); ) {
                        Role r = (Role) itr.next();
                        JSONObject jp = null;
                        // The scan does not stop at a match, so if the reply lists a uin twice,
                        // the last entry wins.
                        for (Iterator itu = ulist.iterator(); itu.hasNext(); ) {
                            JSONObject ju = (JSONObject) itu.next();
                            long uin = CommonUtils.optLongByKey(ju, "uin");
                            if (r.f_uin == uin) {
                                jp = ju;
                            }
                        }
                        if (jp == null) {
                            RoleStorage.getInstance().del(r);
                            continue;
                        }
                        // getBoolean and getString throw when a field is missing, which ends the
                        // whole sync in the catch below.
                        boolean ismain = jp.getBoolean("isMainUin");
                        String icon = jp.getString("icon");
                        r.f_main = ismain;
                        r.f_roleIcon = icon;
                        RoleStorage.getInstance().update(r);
                    }

                    // Reloaded so the add pass compares against storage as it stands after the
                    // deletes and updates.
                    rlist = RoleManager.getInstance().getAccountsByGameId(gameId);

                    // 添加本地无,但服务器同步过来的账号信息
                    for (Iterator itu = ulist.iterator(); itu.hasNext(); ) {
                        JSONObject ju = (JSONObject) itu.next();
                        Role role = null;
                        for (Iterator itr = rlist.iterator(); itr.hasNext(); ) {
                            Role r = (Role) itr.next();
                            if (r.f_uin == CommonUtils.optLongByKey(ju, "uin")) {
                                role = r;
                            }
                        }
                        // Skipped because the uin is already stored locally, whether from before
                        // or just updated.
                        if (role != null) {
                            continue;
                        }
                        role = new Role();
                        role.f_uin = CommonUtils.optLongByKey(ju, "uin");
                        role.f_roleId = -1;
                        // gameId is read from the entry itself, which equals the group key.
                        role.f_gameId = ju.getInt("gameId");
                        role.f_gameName = GameManager.getInstance().getGameNameById(role.f_gameId);
                        role.f_main = ju.getBoolean("isMainUin");
                        role.f_roleIcon = ju.getString("icon");
                        RoleStorage.getInstance().add(role);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }
}
