/*
 * Runs on the list scene's Handler thread and forwards a list result. When both codes are zero,
 * the JSON goes to notifyData; otherwise notifyStatus receives retCode and the failure is reported
 * under logBase plus 24.
 */
package com.tencent.gamehelper.netscene;

import org.json.JSONObject;

import com.tencent.gamehelper.stat.GameStatReporter;

class ListResultTask implements Runnable {
    final ListInfoScene scene;
    private final int errCode;
    private final int retCode;
    private final JSONObject data;
    private final String info;

    ListResultTask(ListInfoScene scene, int errCode, int retCode, JSONObject data, String info) {
        this.scene = scene;
        this.errCode = errCode;
        this.retCode = retCode;
        this.data = data;
        this.info = info;
    }

    @Override
    public void run() {
        if(errCode == 0) {
            if (retCode == 0) {
                scene.listener.notifyData(scene.sceneId, data,info);
            } else {
                scene.listener.notifyStatus(scene.sceneId, retCode, info);
                GameStatReporter.reportResultTrack(scene.logBase + 24, errCode, retCode, info, data);
            }
        }
        else
        {
            // errCode is nonzero here, and retCode is either the HTTP status from handleFailure or
            // -1 for a bad response.
            scene.listener.notifyStatus(scene.sceneId, retCode, info);
            GameStatReporter.reportResultTrack(scene.logBase + 24, errCode, retCode, info, data);
        }
    }
}
