/*
 * Helpers for web pages. They read login ticket values for a uin from SpManager's local ticket
 * store, check whether a file sits at the root of the assets, and build a share URL. buildShareUrl
 * keeps the original protocol, authority, path and fragment, and appends query parameters for the
 * target, the user, the platform account, the game and the role. Each method returns an empty
 * string, false or the input URL rather than throwing when inputs or stored data are missing.
 */
package com.tencent.gamehelper.webview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AccountMgr.PlatformAccountInfo;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;

/**
 * desc：WebView URL 辅助类
 **/
public class WebUrlUtils {

    /**
     * 取得PsKey
     */
    public static String getPskey(String uin, String domain) {
        // An empty string is returned for every missing input, so callers cannot tell a missing
        // ticket from a missing domain.
        if (TextUtils.isEmpty(uin)) {
            return "";
        }
        Ticket t = SpManager.getInstance().getLocalTicket(uin, 1048576);
        if (t == null) {
            return "";
        }
        if (!t._pskey_map.keySet().contains(domain)) {
            return "";
        }

        // The byte array is decoded with the platform default charset.
        return new String(t._pskey_map.get(domain));
    }

    /**
     * 取得本地票据中的sig
     */
    public static String getSig(String uin) {
        if (TextUtils.isEmpty(uin)) {
            return "";
        }
        Ticket t4059 = SpManager.getInstance().getLocalTicket(uin, 4096);
        // A missing ticket and a ticket with no _sig both yield an empty string.
        if (t4059 == null || t4059._sig == null) {
            return "";
        }
        return new String(t4059._sig);
    }

    /**
     * 判断assets中是否存在指定文件
     */
    public static boolean hasAsset(Activity activity, String fileName) {
        boolean hasAsset = false;
        if (activity != null) {
            try {
                // list("") names only top-level assets, so files in asset subfolders never match.
                String[] assetFiles = activity.getAssets().list("");
                for (int i = 0; i < assetFiles.length; i++) {
                    if (assetFiles[i].equals(fileName)) {
                        hasAsset = true;
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return hasAsset;
    }

    /**
     * 构建分享链接
     */
    public static String buildShareUrl(Context context, GameItem gameItem, String url, String uin, String toUin, Role role) {
        String shareUrl = "";
        try {
            URL u = new URL(url);
            String protocol = u.getProtocol();
            // getAuthority keeps any port and user info, unlike getHost.
            String host = u.getAuthority();
            String path = u.getPath();
            if (TextUtils.isEmpty(path)) {
                path = "/";
            }
            String query = u.getQuery();
            String ref = u.getRef();

            // Example: a query of a=1 with toUin 123 gives ?a=1&toUin=123, and no query gives
            // ?toUin=123.
            if (TextUtils.isEmpty(query)) {
                query = "?toUin=" + URLEncoder.encode(toUin, "UTF-8");
            } else {
                query = "?" + query + "&toUin=" + URLEncoder.encode(toUin, "UTF-8");
            }

            query = query + "&uin=" + URLEncoder.encode(uin, "UTF-8");
            WtloginHelper mLoginHelper = new WtloginHelper(context.getApplicationContext());
            WloginSimpleInfo info = new WloginSimpleInfo();
            // The nickname is looked up for toUin, not for uin.
            mLoginHelper.GetBasicUserInfo(toUin, info);
            String nickname = "";
            if (info != null && info._nick != null) {
                nickname = new String(info._nick);
            }
            query = query + "&nickname=" + URLEncoder.encode(nickname, "UTF-8");

            PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
            if (account != null) {
                // userId and token are appended as they are, without URLEncoder.
                query = query + "&userId=" + account.userId + "&token=" + account.token;
            }

            if (gameItem != null) {
                query += "&gameId=" + gameItem.f_gameId;
            }

            if (role != null) {
                // isMainRole is sent as 1 or 0; the role, area and server names are URL-encoded.
                query += "&roleId=" + role.f_newOriginalRoleId + "&roleName=" + URLEncoder.encode(role.f_roleName, "UTF-8") + "&roleLevel=" + role.f_stringLevel + "&areaId=" + role.f_areaId + "&areaName=" + URLEncoder.encode(role.f_areaName, "UTF-8") + "&serverId=" + role.f_serverId + "&serverName=" + URLEncoder.encode(role.f_serverName, "UTF-8") + "&isMainRole=" + (role.f_isMainRole ? 1 : 0) + "&uniqueRoleId=" + role.f_roleId + "&roleJob=" + role.f_roleJob;
            }

            shareUrl = protocol + "://" + host + path + query;

            //还原锚点
            if (!TextUtils.isEmpty(ref)) {
                // The fragment is attached last so that it follows the query.
                shareUrl = shareUrl + "#" + ref;
            }

        } catch (Exception e) {
            // Any exception, including a malformed url or a null toUin, uin or encoded role field,
            // returns the input url unchanged.
            shareUrl = url;
        }
        return shareUrl;
    }
}
