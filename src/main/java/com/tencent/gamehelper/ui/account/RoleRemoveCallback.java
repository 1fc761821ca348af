/*
 * Hands the outcome of a role-remove request, with the clicked role, message and reply, to
 * RoleRemoveUiTask on the activity's UI thread.
 */
package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

class RoleRemoveCallback implements NetSceneCallback {
    final RoleItemClickListener listener;
    private final Role role;

    RoleRemoveCallback(RoleItemClickListener roleItemClickListener, Role role) {
        this.listener = roleItemClickListener;
        this.role = role;
    }

    @Override
    public void onNetEnd(int netCode, int errCode, String errMsg, JSONObject data, Object extra) {
        this.listener.activity.runOnUiThread(new RoleRemoveUiTask(this, netCode, errCode, this.role, errMsg, data));
    }
}
