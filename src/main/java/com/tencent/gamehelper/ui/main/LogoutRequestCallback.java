package com.tencent.gamehelper.ui.main;

import org.json.JSONObject;

import com.tencent.gamehelper.netscene.NetSceneCallback;

class LogoutRequestCallback
    implements NetSceneCallback
{
    final SetActivity activity;

    LogoutRequestCallback(SetActivity setactivity)
    {
        activity = setactivity;
    }

    /**
     * Moves to the UI thread because the result changes views. s and obj are not used.
     */
    public void onNetEnd(int i, int j, String s, JSONObject jsonobject, Object obj)
    {
        activity.runOnUiThread(new UpdateCheckResultRunnable(this, i, j, jsonobject));
    }
}
