/*
 * Receives the role card request result and moves all of its handling onto the activity's UI
 * thread by wrapping it in a RoleAttributeResultTask.
 */
package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

class RoleAttributeNetCallback implements NetSceneCallback {

    RoleAttributeNetCallback(RoleAttributeActivity roleAttributeActivity) {
        activity = roleAttributeActivity;
    }

    @Override
    public void onNetEnd(int resultCode, int errCode, String errMsg, JSONObject root, Object extra) {
        // Arguments go in constructor order: resultCode, errCode, root, then errMsg.
        activity.runOnUiThread(new RoleAttributeResultTask(this, resultCode, errCode, root, errMsg));
    }

     final RoleAttributeActivity activity;
}
