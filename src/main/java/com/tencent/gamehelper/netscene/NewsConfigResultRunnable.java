/*
 * Delivers one news-config outcome to the scene's listener, keyed by the scene's channelType.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.stat.GameStatReporter;

import org.json.JSONObject;

class NewsConfigResultRunnable implements Runnable {
    final NewsConfigNetScene netScene;
    private final int resultCode;
    private final int subCode;
    private final JSONObject data;
    private final String message;

    NewsConfigResultRunnable(NewsConfigNetScene netScene, int resultCode, int subCode, JSONObject data, String message) {
        this.netScene = netScene;
        this.resultCode = resultCode;
        this.subCode = subCode;
        this.data = data;
        this.message = message;
    }

    @Override
    public void run() {
        // Data is delivered only when resultCode and subCode are both 0. Any other pair notifies
        // status with subCode and reports a failure stat under reportIdBase + 22.
        if (resultCode == 0) {
            if (subCode == 0) {
                netScene.callback2.notifyData(netScene.channelType, data, message);
            } else {
                netScene.callback2.notifyStatus(netScene.channelType, subCode, message);
                GameStatReporter.reportResultTrack(netScene.reportIdBase + 22, resultCode, subCode, message, data);
            }
        } else {
            // Even when resultCode is the nonzero value, the status passed is subCode, which may
            // itself be 0.
            netScene.callback2.notifyStatus(netScene.channelType, subCode, message);
            GameStatReporter.reportResultTrack(netScene.reportIdBase + 22, resultCode, subCode, message, data);
        }
    }
}
