/*
 * Retries one offline group message after the lookup of its sender's role completes.
 */
package com.tencent.gamehelper.netscene;

import org.json.JSONArray;
import org.json.JSONObject;

class OfflineGroupMessageCallback implements NetSceneCallback {
    final OfflineGroupMessageScene scene;
    private final JSONObject message;

    OfflineGroupMessageCallback(OfflineGroupMessageScene scene, JSONObject message) {
        this.scene = scene;
        this.message = message;
    }

    @Override
    public void onNetEnd(int errCode, int retCode, String retMsg, JSONObject data, Object extra) {
        // Runs only on success. The message is wrapped in a one-element array and re-parsed
        // non-blocking, so a sender that is still unknown drops the message instead of starting
        // another lookup.
        if (errCode == 0 && retCode == 0) {
            JSONArray array = new JSONArray();
            array.put(message);
            this.scene.parseMessages(array, false);
        }
    }
}
