/*
 * Writes the push-state response into ZoneStateActivity on the UI thread and redraws it through
 * updateView; on the first result, success or not, it also sets up the empty view.
 */
package com.tencent.gamehelper.ui.zone;

import com.tencent.gamehelper.model2.ServerSummary;

import org.json.JSONArray;
import org.json.JSONObject;

class ZoneStateLoadTask implements Runnable {
    final ZoneStateLoadCallback callback;
    private final int resultCode;
    private final int subCode;
    private final JSONObject response;

    ZoneStateLoadTask(ZoneStateLoadCallback callback, int resultCode, int subCode, JSONObject response) {
        this.callback = callback;
        this.resultCode = resultCode;
        this.subCode = subCode;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.dismissProgress();
        if (resultCode == 0 && subCode == 0) {
            JSONObject dataObj = response.optJSONObject("data");
            if (dataObj != null) {
                callback.activity.pushEnabled = dataObj.optBoolean("optPush", false);
                callback.activity.showStatus = dataObj.optInt("showStatus");
                JSONArray servers = dataObj.optJSONArray("servers");
                // An empty array serializes to "[]", so null and empty both mean no followed
                // servers: serverIds becomes length 0 and any existing zones are cleared.
                if (servers != null && !servers.toString().equals("[]")) {
                    // Sized to the server count and handed to ServerSummary.parseList with the
                    // array; three servers give a length-3 array.
                    callback.activity.serverIds = new int[servers.length()];
                    callback.activity.zones = ServerSummary.parseList(servers, callback.activity.serverIds);
                } else {
                    callback.activity.serverIds = new int[0];
                    if (callback.activity.zones != null && !callback.activity.zones.isEmpty()) {
                        callback.activity.zones.clear();
                    }
                }
                callback.activity.updateView();
            } else {
                // Without "data", serverIds is reset but the view is not redrawn.
                callback.activity.serverIds = new int[0];
            }
        }
        if (callback.activity.firstLoad) {
            callback.activity.firstLoad = false;
            callback.activity.showEmptyView();
        }
    }
}
