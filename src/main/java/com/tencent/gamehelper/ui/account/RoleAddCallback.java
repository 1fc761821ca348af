/*
 * Hands the outcome of a role-add request, with the clicked role, message and reply, to
 * RoleAddUiTask on the activity's UI thread.
 */
package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

class RoleAddCallback implements NetSceneCallback {
    final RoleItemClickListener listener;
    private final Role role;

    RoleAddCallback(RoleItemClickListener roleItemClickListener, Role role) {
        this.listener = roleItemClickListener;
        this.role = role;
    }

    @Override
    public void onNetEnd(int netCode, int errCode, String errMsg, JSONObject data, Object extra) {
        this.listener.activity.runOnUiThread(new RoleAddUiTask(this, netCode, errCode, this.role, errMsg, data));
    }
}
