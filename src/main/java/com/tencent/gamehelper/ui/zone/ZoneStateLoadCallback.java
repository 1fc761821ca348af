/*
 * Receives the push-state response and passes the codes and data to ZoneStateLoadTask on the UI
 * thread, dropping the message and user data.
 */
package com.tencent.gamehelper.ui.zone;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

class ZoneStateLoadCallback implements NetSceneCallback {
    final ZoneStateActivity activity;

    ZoneStateLoadCallback(ZoneStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetEnd(int retCode, int errCode, String msg, JSONObject dataObj, Object userData) {
        activity.runOnUiThread(new ZoneStateLoadTask(this, retCode, errCode, dataObj));
    }
}
