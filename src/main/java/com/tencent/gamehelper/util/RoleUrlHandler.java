/*
 * Opens role pages in WebViewActivity from a JSON payload whose data object carries roleUrl and
 * roleId. openRoleUrl builds a role from data and turns roleUrl into a share URL before opening
 * it. openGameUrl opens roleUrl with role and signature handling for a given game.
 */
package com.tencent.gamehelper.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.webview.WebUrlUtils;

import org.json.JSONObject;

public class RoleUrlHandler {
    /**
     * 打开角色页面
     */
    public static void openRoleUrl(JSONObject jsonObject) {
        // All failures are swallowed. A payload without data leaves object null, so the first
        // optString throws and the method returns quietly. An empty roleId or roleUrl also opens
        // nothing.
        try {
            JSONObject object=jsonObject.optJSONObject("data");
            String roleUrl=object.optString("roleUrl");
            String roleId=object.optString("roleId");
            if(!TextUtils.isEmpty(roleId) && !TextUtils.isEmpty(roleUrl)) {
                Role role = parseRole(object);
                if(role != null) {
                    Context context = AppEnv.getInstance().getContext();
                    GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                    AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
                    // The current platform uin is passed when known, otherwise an empty string.
                    // The role's own uin is passed as text.
                    String url = WebUrlUtils.buildShareUrl(context, gameItem, roleUrl, (platformAccountInfo != null && platformAccountInfo.uin != null ? platformAccountInfo.uin : ""), role.f_uin+"", role);
                    LoginUtil.openWebView(AppEnv.getInstance().getContext(), url, "", gameItem, false, false, 0, 0, true, roleId, false, false);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void openGameUrl(int gameID,JSONObject jsonObject){
        try {
            Log.i("ABC","jsonobject="+jsonObject);
            // getJSONObject throws when data is missing; the catch prints it and nothing opens. An
            // unknown gameID also opens nothing.
            JSONObject object=jsonObject.getJSONObject("data");
            String roleUrl=object.optString("roleUrl");
            String roleId=object.optString("roleId");

            if(!TextUtils.isEmpty(roleId) && !TextUtils.isEmpty(roleUrl)){
                Context context=AppEnv.getInstance().getContext();
                GameItem gameItem=GameManager.getInstance().getGameItemById(gameID);
                if(gameItem!=null){
                    // The unchanged roleUrl goes out with openWithRole, signature and
                    // needAddParamForNormal all set, so WebViewActivity receives it under
                    // key_open_url_with_role.
                    LoginUtil.openWebView(context,roleUrl,"",gameItem,true,true,0,0,true,roleId,true,false);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Absent keys fall back to the opt defaults, 0 or an empty string. Any exception, such as a
     * null jsonObject, yields null instead of a partly filled role.
     */
    public static Role parseRole(JSONObject jsonObject) {
        Role role;
        try {
            role = new Role();
            role.f_areaId = jsonObject.optInt("areaId");
            role.f_areaName = jsonObject.optString("areaName");
            role.f_newOriginalRoleId = jsonObject.optString("originalRoleId");
            role.f_roleIcon = jsonObject.optString("roleIcon");
            role.f_roleId = CommonUtils.optLongByKey(jsonObject, "roleId");
            role.f_roleJob = jsonObject.optString("jobName");
            role.f_roleName = jsonObject.optString("roleName");
            role.f_serverId = jsonObject.optInt("serverId");
            role.f_serverName = jsonObject.optString("serverName");
            role.f_stringLevel = jsonObject.optString("level");
            role.f_uin = CommonUtils.optLongByKey(jsonObject, "uin");
        } catch (Exception e) {
            role = null;
        }
        return role;
    }
}
