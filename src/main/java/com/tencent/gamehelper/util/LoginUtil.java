/*
 * Static login helpers built on the wtlogin SDK and SpManager preferences. The openWebView
 * overloads start WebViewActivity with a URL and page options. refreshTickets and reloginAccounts
 * request new tickets for accounts that still hold A1; results flow to LoginStateListener or
 * through ReLoginThread. logout and handleLoginExpired both drop push registration and start
 * WelcomeActivity as a new task. buildUserSigInfo supplies the cookie domain list that every
 * ticket request here sends.
 */
package com.tencent.gamehelper.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.android.tpush.TCloudPushCenter;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.sharemem.WloginLoginInfo;

import org.json.JSONArray;
import org.json.JSONException;

public class LoginUtil {
    /**
     * game must be non-null, since every branch reads game.f_gameId. The two flags pick which
     * extra carries linkUrl: openWithRole wins over needOpenurlWithSig, and with neither set it
     * goes under open_url.
     */
    public static void openWebView(Context context, String linkUrl, String openQQLink, GameItem game,
                                   boolean openWithRole, boolean needOpenurlWithSig, int eventId, int modId, int buttonId, int cache, String folder, String start, boolean loadLocalUrlDirect, String buttonName, boolean isSetCookie, boolean isBack, String roleId) {
        Intent intent = new Intent(context, WebViewActivity.class);
        if (openWithRole) {
            intent.putExtra("key_open_url_with_role", linkUrl);
            intent.putExtra("game_ID", game.f_gameId);
        } else {
            if (needOpenurlWithSig)
            {
                intent.putExtra("open_url_with_sig", linkUrl);
                intent.putExtra("game_ID", game.f_gameId);
            } else {
                intent.putExtra("open_url", linkUrl);
                intent.putExtra("game_ID", game.f_gameId);
            }
        }

        if (!TextUtils.isEmpty(openQQLink)) {
            intent.putExtra("key_webview_title", openQQLink);
        }
        // NEW_TASK is needed because context may be a non-Activity context, which cannot start an
        // activity without it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Logger.logError("game", eventId + "kkk");
        intent.putExtra("eventId", eventId);
        intent.putExtra("modId", modId);
        intent.putExtra("buttonId", buttonId);
        intent.putExtra("cache", cache);
        intent.putExtra("folder", folder);
        intent.putExtra("start", start);
        intent.putExtra("roleId", roleId);
        intent.putExtra("loadLocalUrlDirect", loadLocalUrlDirect);
        intent.putExtra("buttonName", buttonName);
        intent.putExtra("isBack", isBack);
        if (isSetCookie) {
            intent.putExtra("KEY_OPEN_WEBVIEW_WITH_COOKIE", true);
        }
        context.startActivity(intent);
    }

    /**
     * Shorter overload used for role pages. It picks the URL extra the same way, but sends
     * needToAddParamForNormal and switchGame in place of the cache, folder and button extras.
     */
    public static void openWebView(Context context, String linkUrl, String openQQLink, GameItem game,
                                   boolean openWithRole, boolean needOpenurlWithSig, int eventId, int modId, boolean isBack, String roleId, boolean needAddParamForNormal, boolean isSwitchGame) {
        Intent intent = new Intent(context, WebViewActivity.class);
        if (openWithRole) {
            intent.putExtra("key_open_url_with_role", linkUrl);
            intent.putExtra("game_ID", game.f_gameId);
        } else {
            if (needOpenurlWithSig) {
                intent.putExtra("open_url_with_sig", linkUrl);
                intent.putExtra("game_ID", game.f_gameId);
            } else {
                intent.putExtra("open_url", linkUrl);
                intent.putExtra("game_ID", game.f_gameId);
            }
        }

        if (!TextUtils.isEmpty(openQQLink)) {
            intent.putExtra("key_webview_title", openQQLink);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isBack", isBack);
        intent.putExtra("roleId", roleId);
        Logger.logError("game", eventId + "kkk");
        intent.putExtra("eventId", eventId);
        intent.putExtra("modId", modId);
        intent.putExtra("needToAddParamForNormal", needAddParamForNormal);
        intent.putExtra("switchGame",isSwitchGame);
        context.startActivity(intent);
    }

    /**
     * Blanks the stored identity fields. The per-account LOGIN_STATE_FAILURE_ flags set in
     * handleLoginExpired are left as they are.
     */
    public static void clearLoginCache() {
        SpManager.getInstance().putString2("account_name", "");
        SpManager.getInstance().putString2("avatar", "");
        SpManager.getInstance().putString2("nickname", "");
        SpManager.getInstance().putString2("token", "");
        SpManager.getInstance().putString2("user_id", "");
    }

    /**
     * 为所有持有A1的已登录帐号刷新票据
     */
    public static void refreshTickets(Context context, int gameId) {
        WtloginHelper wtloginHelper = new WtloginHelper(context);
        // The listener is set before any request so each asynchronous result reaches
        // LoginStateListener.
        wtloginHelper.SetListener(new LoginStateListener());
        List<WloginLoginInfo> allUin = wtloginHelper.GetAllLoginInfo();
        if (allUin == null || allUin.isEmpty()) {
            return;
        }

        for (WloginLoginInfo wloginLoginInfo : allUin) {
            String account = wloginLoginInfo.mAccount;
            // Only accounts that pass this check get a refresh request; the others are skipped
            // without notice.
            boolean isHuve = wtloginHelper.IsUserHaveA1(account, 1600000018);
            if (isHuve) {
                int result = wtloginHelper.GetStWithoutPasswd(account, 1600000018, 1600000018, 1, gameId, buildUserSigInfo());
                System.out.println("票据续期成功……" + result);
            }
        }
    }


    /**
     * Returns at once. If RoleManager has roles, they are keyed by uin text, and the currently
     * stored account is removed so it is never re-logged here. The rest are split into accounts
     * lacking A1, which go straight to reloginAccounts, and accounts holding it. The thread then
     * refreshes the holders and adds any failures to the same list.
     */
    public static void reloginAccounts(Context context) {
        WtloginHelper wtloginHelper = new WtloginHelper(context);
        ArrayList reloginAccounts = new ArrayList();
        List accounts = RoleManager.getInstance().getAccounts();
        if (accounts != null) {
            Map accountMap = new HashMap();
            Iterator iterator = accounts.iterator();
            while (iterator.hasNext()) {
                Role role = (Role) iterator.next();
                if (!accountMap.containsKey(role.f_uin)) {
                    accountMap.put(role.f_uin + "", role);
                }
            }

            ArrayList validAccounts = new ArrayList();
            accountMap.remove(SpManager.getInstance().getString2("account_name"));
            iterator = accountMap.values().iterator();
            while (iterator.hasNext()) {
                Role role = (Role) iterator.next();
                if (!wtloginHelper.IsUserHaveA1(role.f_uin + "", 1600000018)) {
                    reloginAccounts.add(role);
                } else {
                    validAccounts.add(role);
                }
            }

            new ReLoginThread(validAccounts, wtloginHelper, reloginAccounts, context, accountMap).start();
        }
    }

    public static void logout(Context context) {
        Context appContext = context.getApplicationContext();
        String lastLoginAccount = SpManager.getInstance().getString2("account_name");
        WtloginHelper wtloginHelper = new WtloginHelper(appContext.getApplicationContext());
        List<WloginLoginInfo> allUin = wtloginHelper.GetAllLoginInfo();
        if (allUin == null || allUin.isEmpty()) {
            return;
        }

        boolean ret = false;
        // Clears every account; local state is reset below if any call succeeded.
        for (WloginLoginInfo wloginLoginInfo : allUin) {
            String account = wloginLoginInfo.mAccount;
            System.out.println("注销:" + account);
            // ret ends true if at least one account was cleared, so a single success triggers the
            // full local reset below.
            ret |= wtloginHelper.ClearUserLoginData(account, 1600000018);
        }
        if (ret) {
            LoginUtil.clearLoginCache();

            Logger.logError("test", "loginState30002 unregisterPush");
            XGPushManager.unregisterPush(appContext.getApplicationContext(), new LoginState30002UnregisterCallback());
            TCloudPushCenter.getInstance().unRegTCloudPush();

            // setPackage limits the logout broadcast to receivers in this app.
            appContext.sendBroadcast(new Intent("action_tencent_game_tool_logout").setPackage(appContext.getPackageName()));

            Intent intent = new Intent(appContext, WelcomeActivity.class);
            // Passes the account read before clearLoginCache blanked it, so WelcomeActivity can
            // still see who was signed in.
            intent.putExtra("login_account", lastLoginAccount);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        }
    }

    public static void handleLoginExpired(Context context) {
        Context ctx = context.getApplicationContext();
        String lastLoginAccount = SpManager.getInstance().getString2("account_name");
        // The flag is kept per account, so repeated expiry reports for account 123 redirect and
        // unregister push only once, until something clears LOGIN_STATE_FAILURE_123.
        if (!SpManager.getInstance().getBooleanOrDefault("LOGIN_STATE_FAILURE_" + lastLoginAccount, false)) {
            SpManager.getInstance().putBoolean2("LOGIN_STATE_FAILURE_" + lastLoginAccount, true);
            ctx.sendBroadcast(new Intent("ACTION_30003").setPackage(ctx.getPackageName()));

            Intent intent = new Intent(ctx, WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);

            Logger.logError("test", "loginState30003 unregisterPush");
            XGPushManager.unregisterPush(ctx.getApplicationContext(), new LoginState30003UnregisterCallback());
            TCloudPushCenter.getInstance().unRegTCloudPush();
        }
    }

    /**
     * Starts from four fixed domains and appends each non-empty stored domain not already in the
     * list. If the stored text is not a valid JSON array, the exception is printed and only the
     * fixed four are returned.
     */
    public static WUserSigInfo buildUserSigInfo() {
        WUserSigInfo userSigInfo = new WUserSigInfo();
        userSigInfo._domains.clear();
        userSigInfo._domains.add("bangbang.qq.com");
        userSigInfo._domains.add("game.qq.com");
        userSigInfo._domains.add("gamebbs.qq.com");
        userSigInfo._domains.add("discuz.qq.com");
        //读取已存储的更多COOKIEDOMAIN
        String cookieDomainJsonArray = SpManager.getInstance().getString2("COOKIEDOMAIN_ARRAY");
        try {
            JSONArray jsonArray = new JSONArray(cookieDomainJsonArray);
            int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                String domain = jsonArray.optString(i);
                if (!TextUtils.isEmpty(domain) && !userSigInfo._domains.contains(domain)) {
                    userSigInfo._domains.add(domain);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return userSigInfo;
    }
}
