/*
 * Finishes a role removal on the UI thread, dismissing progress first in every case. Success
 * clears the role's f_main flag, reports the removal and refreshes the list. Failure shows the
 * server message and reports the codes, message and reply.
 */
package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.stat.GameStatReporter;

import org.json.JSONObject;

class RoleRemoveUiTask implements Runnable {
    final RoleRemoveCallback callback;
    private final int netCode;
    private final int errorCode;
    private final Role role;
    private final String tip;
    private final JSONObject data;

    RoleRemoveUiTask(RoleRemoveCallback roleRemoveCallback, int netCode, int errCode, Role role, String errMsg, JSONObject root) {
        this.callback = roleRemoveCallback;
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
        // Both codes must be zero; clearing f_main makes the next tap on this row send an add
        // instead.
        if (this.netCode == 0 && this.errorCode == 0) {
            this.role.f_main = false;
            GameStatReporter.reportRoleRemoveSuccess();
            this.callback.listener.activity.roleAdapter.notifyDataSetChanged();
            return;
        }
        this.callback.listener.activity.showToast(message);
        GameStatReporter.reportResult20412(this.netCode, this.errorCode, message, reply);
    }
}
