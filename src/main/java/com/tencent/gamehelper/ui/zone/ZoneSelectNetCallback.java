/*
 * Receives the server-list response and passes the result codes and data to ZoneSelectResultTask
 * on the UI thread, dropping the message and user data.
 */
package com.tencent.gamehelper.ui.zone;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

class ZoneSelectNetCallback implements NetSceneCallback {
    final ZoneSelectActivity activity;

    ZoneSelectNetCallback(ZoneSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetEnd(int retCode, int errCode, String msg, JSONObject dataObj, Object userData) {
        activity.runOnUiThread(new ZoneSelectResultTask(this, retCode, errCode, dataObj));
    }
}
