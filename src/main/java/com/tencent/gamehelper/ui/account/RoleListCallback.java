/*
 * Forwards the role list response to RoleListUiTask on the activity's UI thread; the message and
 * extra object are dropped.
 */
package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

class RoleListCallback implements NetSceneCallback {
    final AddRoleActivity activity;

    RoleListCallback(AddRoleActivity addRoleActivity) {
        this.activity = addRoleActivity;
    }

    @Override
    public void onNetEnd(int netCode, int errCode, String errMsg, JSONObject data, Object extra) {
        this.activity.runOnUiThread(new RoleListUiTask(this, netCode, errCode, data));
    }
}
