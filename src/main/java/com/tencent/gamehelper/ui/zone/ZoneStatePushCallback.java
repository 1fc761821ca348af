/*
 * Receives the push-update response and passes the codes, message and data to ZoneStatePushTask on
 * the UI thread; the message is kept for stat reporting.
 */
package com.tencent.gamehelper.ui.zone;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

class ZoneStatePushCallback implements NetSceneCallback {
    final ZoneStateActivity activity;

    ZoneStatePushCallback(ZoneStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetEnd(final int retCode, final int errCode, final String msg, final JSONObject dataObj, Object userData) {
        activity.runOnUiThread(new ZoneStatePushTask(this, retCode, errCode, msg, dataObj));
    }
}
