/*
 * Receives the role card network result and posts its handling to the activity's UI thread. There,
 * RoleCardUpdateRunnable can touch views, and the error code, return code, response and message
 * are all passed along.
 */
package com.tencent.gamehelper.ui.information;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

class RoleCardNetCallback implements NetSceneCallback {
    final CommentRoleCardActivity activity;

    RoleCardNetCallback(CommentRoleCardActivity roleCardActivity) {
        this.activity = roleCardActivity;
    }

    @Override
    public void onNetEnd(int errCode, int retCode, String msg, JSONObject root,
                         Object extra) {
        this.activity.runOnUiThread(new RoleCardUpdateRunnable(this, errCode, retCode, root, msg));
    }
}
