/*
 * Logs in to the server using the login stored for the current "account_name": its uin, the ticket
 * stored under type 64 as the key, a fixed appId and the nickname. On a reply with both codes 0 it
 * saves the returned "userSig" under the "TCLOUD_USER_SIG" preference and reports a login stat for
 * the uin. setLoginType chooses between two endpoints. The relogin flag removes the user id and
 * token from the request.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.stat.GameStatReporter;

import java.util.HashMap;
import java.util.Map;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.util;

import org.json.JSONObject;

public class LoginNetScene extends BaseNetScene {
    // 0: /user/login, 1: /user/rplogin
    private int loginType = 0;
    Map params = new HashMap();

    private boolean fromRelogin;

    /**
     * Login info for the stored account must exist, because info._uin and info._nick are read
     * without a check. A missing ticket sends an empty key.
     */
    public LoginNetScene(boolean isRelogin) {
        params = new HashMap();
        String uin = SpManager.getInstance().getString2("account_name");
        WloginSimpleInfo info = SpManager.getInstance().getLoginInfo(uin);
        Ticket skey = SpManager.getInstance().getLocalTicket(uin, 64);
        params.put("uin", info._uin);
        params.put("keyType", 0);
        params.put("key", skey == null ? "" : util.buf_to_string(skey._sig));
        params.put("appId", 1600000018L);
        params.put("nickname", new String(info._nick));

        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        // userId and token are added only on a first login with a known platform account.
        if (account != null && !isRelogin) {
            params.put("userId", account.userId);
            params.put("token", account.token);
        }
        fromRelogin = isRelogin;
    }

    /**
     * getPath reads this, so it must be set before the path is taken. Values other than 0 and 1
     * fall back to "/user/login".
     */
    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    @Override
    protected String getPath() {
        String path = "";
        switch (loginType) {
            case 0:
                path = "/user/login";
                break;
            case 1:
                path = "/user/rplogin";
                break;
            default:
                path = "/user/login";
                break;
        }
        return path;
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    public boolean fillCommonParams(Map preparams) {
        // The removal runs after the superclass fills its common entries, so these two keys are
        // gone from the final map even if that step added them.
        boolean commonFilled = super.fillCommonParams(preparams);

        // 重新登录时，不应传这两个参数
        if (fromRelogin && preparams != null) {
            preparams.remove("userId");
            preparams.remove("token");
        }
        return commonFilled;
    }

    @Override
    protected int parseResponse(int errCode, int tipCode, String tips, JSONObject data) {
        // Login info is read before the codes are checked. A missing info only skips the stat
        // report; the userSig is still saved.
        String accountName = SpManager.getInstance().getString2("account_name");
        WloginSimpleInfo info = SpManager.getInstance().getLoginInfo(accountName);
        if (errCode == 0 && tipCode == 0) {
            if (null != data) {
                JSONObject jobj = data.optJSONObject("data");
                // optString returns "" when "userSig" is absent, so the stored value is then
                // overwritten with an empty string.
                String userSig = jobj.optString("userSig");
                SpManager.getInstance().putString2("TCLOUD_USER_SIG", userSig);
                if (info != null) {
                    GameStatReporter.reportLogin20116("" + info._uin);
                }
            }
        }
        return 0;
    }
}
