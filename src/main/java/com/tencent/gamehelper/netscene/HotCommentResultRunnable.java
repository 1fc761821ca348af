/*
 * Carries one hot-comment outcome to the scene's listener. resultCode 0 calls notifyData with the
 * parsed JSON; any other value calls notifyStatus with errCode. Both calls are tagged with the
 * scene's sceneId and the message.
 */
package com.tencent.gamehelper.netscene;

import org.json.JSONObject;

class HotCommentResultRunnable implements Runnable {
    final HotCommentNetScene netScene;
    private final int resultCode;
    private final JSONObject data;
    private final String message;
    private final int errCode;

    HotCommentResultRunnable(HotCommentNetScene netScene, int resultCode, JSONObject data, String message, int errCode) {
        this.netScene = netScene;
        this.resultCode = resultCode;
        this.data = data;
        this.message = message;
        this.errCode = errCode;
    }
    
    @Override
    public void run() {
        if (resultCode == 0) {
            netScene.callback3.notifyData(netScene.sceneId, data, message);
        } else {
            netScene.callback3.notifyStatus(netScene.sceneId, errCode, message);
        }
    }
}
