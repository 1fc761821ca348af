/*
 * Moves the update-check result onto the UI thread by posting an UpdateCheckRunnable with the
 * codes and data; errMsg and reserve are not passed on.
 */
package com.tencent.gamehelper.ui.main;

import org.json.JSONObject;

import com.tencent.gamehelper.netscene.NetSceneCallback;

class UpdateCheckCallback implements NetSceneCallback {

    final MainActivity activity;

    UpdateCheckCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject data, Object reserve) {
        activity.runOnUiThread(new UpdateCheckRunnable(this, errCode, errSubCode, data));
    }
}
