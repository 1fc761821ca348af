/*
 * Finishes a role add on the UI thread, dismissing progress first in every case. Success marks the
 * role as added and refreshes the role list. Failure shows the server message and reports the
 * codes, message, reply and game id.
 */
package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.stat.GameStatReporter;

import org.json.JSONObject;

class RoleAddUiTask implements Runnable {
    final RoleAddCallback callback;
    private final int netCode;
    private final int errorCode;
    private final Role role;
    private final String tip;
    private final JSONObject data;

    RoleAddUiTask(RoleAddCallback roleAddCallback, int netCode, int errCode, Role role, String errMsg, JSONObject root) {
        this.callback = roleAddCallback;
        this.netCode = netCode;
        this.errorCode = errCode;
        this.role = role;
        this.tip = errMsg;
        this.data = root;
    }

    @Override
    public void run() {
        String message = this.tip;
        JSONObject reply = this.data;
        this.callback.listener.activity.dismissProgress();
        // Both codes must be zero for success; for example, netCode 0 with errCode 5 is a failure.
        if (this.netCode == 0 && this.errorCode == 0) {
            this.role.f_main = true;
            GameStatReporter.reportEvent20407(this.callback.listener.activity.gameId);
            this.callback.listener.activity.roleAdapter.notifyDataSetChanged();
            return;
        }
        this.callback.listener.activity.showToast(message);
        GameStatReporter.reportResult20406(this.netCode, this.errorCode, message, reply, this.callback.listener.activity.gameId);
    }
}
