/*
 * Network callback for the platform login request. It hands the result to
 * PlatformLoginResultRunnable on the UI thread.
 */
package com.tencent.gamehelper.ui.main;

import org.json.JSONObject;

class PlatformLoginNetCallback implements com.tencent.gamehelper.netscene.NetSceneCallback
{
    final WelcomeActivity activity;
    private final String account;

    PlatformLoginNetCallback( WelcomeActivity activity, String account )
    {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onNetEnd( int flag, int errCode, String msg, JSONObject respJson, Object extra )
    {
        // The arguments are positional: the stored account becomes the runnable's uin, and msg
        // becomes the text appended to its failure reports.
        activity.runOnUiThread( new PlatformLoginResultRunnable( this, flag, errCode, respJson, account, msg ) );
    }
}
