/*
 * Receives a finished request's codes, message, JSON data and an extra value.
 */
package com.tencent.gamehelper.netscene;

import org.json.JSONObject;

public interface NetSceneCallback {
    void onNetEnd(final int errCode, final int retCode, final String retMsg, final JSONObject data, Object extra);
}
