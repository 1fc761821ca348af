package com.tencent.gamehelper.ui.main;

import org.json.JSONObject;

import com.tencent.gamehelper.netscene.NetSceneCallback;

class LogoutRequestCallback
    implements NetSceneCallback
{
    final SetActivity activity;

    LogoutRequestCallback(SetActivity setActivity)
    {
        activity = setActivity;
    }

    /**
     * Moves to the UI thread because the result changes views. msg and extra are not used.
     */
    public void onNetEnd(int errCode, int retCode, String msg, JSONObject root, Object extra)
    {
        activity.runOnUiThread(new UpdateCheckResultRunnable(this, errCode, retCode, root));
    }
}
