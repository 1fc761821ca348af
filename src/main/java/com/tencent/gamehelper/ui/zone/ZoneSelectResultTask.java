/*
 * Applies the server-list response on the UI thread: it always dismisses the progress, and only
 * when both codes are zero and a "data" array exists does it build the area adapter and preselect
 * the first area.
 */
package com.tencent.gamehelper.ui.zone;

import com.tencent.gamehelper.model2.AreaInfo;
import com.tencent.gamehelper.ui.adapter.ZoneAdapter;
import com.tencent.gamehelper.ui.adapter.ZoneListAdapter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ZoneSelectResultTask implements Runnable {
    final ZoneSelectNetCallback callback;

    private final int resultCode;
    private final int subCode;
    private final JSONObject response;

    ZoneSelectResultTask(ZoneSelectNetCallback callback, int resultCode, int subCode, JSONObject response) {
        this.callback = callback;
        this.resultCode = resultCode;
        this.subCode = subCode;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.dismissProgress();
        if (resultCode == 0 && subCode == 0) {
            JSONArray data = response.optJSONArray("data");
            if (data != null) {
                // serverIds comes from the intent that opened ZoneSelectActivity and is null when
                // that intent carried none.
                List areas = AreaInfo.parseList(data, callback.activity.serverIds);
                if (areas != null) {
                    callback.activity.areaAdapter = new ZoneListAdapter(callback.activity, areas);
                    callback.activity.areaListView.setAdapter(callback.activity.areaAdapter);
                    // Index 0 is both scrolled to and recorded as selectedAreaIndex, so the
                    // right-hand list starts with the first area's servers.
                    callback.activity.areaListView.setSelection(0);
                    AreaInfo currentArea = (AreaInfo) areas.get(0);
                    if (currentArea != null) {
                        callback.activity.selectedAreaIndex = 0;
                        if (currentArea.servers != null) {
                            callback.activity.roleAdapter = new ZoneAdapter(callback.activity,
                                    ((AreaInfo) areas.get(0)).servers);
                            callback.activity.roleListView.setAdapter(callback.activity.roleAdapter);
                        } else {
                            // With no servers for the first area, styleAreaList hides the
                            // right-hand list and restyles the left one instead.
                            callback.activity.styleAreaList();
                        }
                    }
                }
            }
        }
    }
}
