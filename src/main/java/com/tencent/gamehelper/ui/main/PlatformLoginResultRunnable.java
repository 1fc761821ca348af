/*
 * Handles a platform login response on the UI thread. On success it saves the token and user id,
 * publishes them through AccountMgr and sends the login event. On failure it falls back to the
 * login screen and reports statistics. Success needs both flag, the request outcome, and errCode,
 * the server outcome, to be 0.
 */
package com.tencent.gamehelper.ui.main;

import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.stat.GameStatReporter;

import org.json.JSONObject;

class PlatformLoginResultRunnable implements Runnable
{
    final PlatformLoginNetCallback outer;
    private final int flag;
    private final int errCode;
    private final JSONObject respJson;
    /**
     * Receives the account string that PlatformLoginNetCallback stored, and it becomes the
     * platform account's uin.
     */
    private final String uin;
    /**
     * Receives the network message, which is used only as the suffix of failure reports.
     */
    private final String account;

    PlatformLoginResultRunnable( PlatformLoginNetCallback outer, int flag, int errCode, JSONObject respJson, String uin, String account )
    {
        this.outer = outer;
        this.flag = flag;
        this.errCode = errCode;
        this.respJson = respJson;
        this.uin = uin;
        this.account = account;
    }

    @Override
    public void run()
    {
        if ( flag == 0 )
        {
            if ( errCode == 0 )
            {
                JSONObject dataJson = respJson.optJSONObject( "data" );
                // A successful response without a "data" object changes nothing and sends no login
                // event.
                if ( dataJson != null )
                {
                    String token = dataJson.optString( "token" );
                    String userId = dataJson.optString( "userId" );
                    // Both values are persisted before the account info is set and
                    // ON_PLATFORM_ACCOUNT_LOGIN is sent.
                    SpManager.getInstance().putString2( "token", token );
                    SpManager.getInstance().putString2( "user_id", userId );
                    AccountMgr.PlatformAccountInfo info = new AccountMgr.PlatformAccountInfo();
                    info.isLogin = true;
                    info.token = token;
                    info.uin = uin;
                    info.userId = userId;
                    AccountMgr.getInstance().setPlatformAccountInfo( info );
                    EventManager.getInstance().sendEvent( EventId.ON_PLATFORM_ACCOUNT_LOGIN, null );
                }
            }
            else if ( errCode == -30002 || errCode == -30003 )
            {
                // these error codes are ignored here
            }
            else
            {
                // Any other server error sends the user back to login and always reports 20001. It
                // also reports 20003 on a first start and 20005 after a version change.
                outer.activity.launchLogin();
                GameStatReporter.reportResult20001( flag, errCode, "调用登录接口失败：" + account, respJson );
                if ( outer.activity.firstStart )
                {
                    GameStatReporter.reportResult20003( flag, errCode, "调用登录接口失败：" + account, respJson );
                }
                if ( outer.activity.versionChanged )
                {
                    GameStatReporter.reportResult20005( flag, errCode, "调用登录接口失败：" + account, respJson );
                }
            }
        }
        else
        {
            // A failed request gets the same handling as a server error: the same fallback to
            // login and the same reports.
            outer.activity.launchLogin();
            GameStatReporter.reportResult20001( flag, errCode, "调用登录接口失败：" + account, respJson );
            if ( outer.activity.firstStart )
            {
                GameStatReporter.reportResult20003( flag, errCode, "调用登录接口失败：" + account, respJson );
            }
            if ( outer.activity.versionChanged )
            {
                GameStatReporter.reportResult20005( flag, errCode, "调用登录接口失败：" + account, respJson );
            }
        }
    }
}
