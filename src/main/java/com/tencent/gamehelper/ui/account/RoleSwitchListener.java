/*
 * Records the outcome of switching from oldRole to newRole. Success reports a role-change event,
 * and failure reports the codes, message and reply. The activity's progress is dismissed in both
 * cases, and no toast is shown on failure.
 */
package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.stat.GameStatReporter;

import org.json.JSONObject;

class RoleSwitchListener implements NetSceneCallback {
    final AccountManageActivity activity;
    private final Role oldRole;
    private final Role newRole;

    RoleSwitchListener(AccountManageActivity accountManageActivity, Role fromRole, Role toRole) {
        this.activity = accountManageActivity;
        this.oldRole = fromRole;
        this.newRole = toRole;
    }

    @Override
    public void onNetEnd(int netCode, int errCode, String errMsg, JSONObject data, Object extra) {
        if (netCode == 0 && errCode == 0) {
            GameStatReporter.reportRoleChange20419(this.oldRole, this.newRole);
        } else {
            GameStatReporter.reportRoleResult20418(this.oldRole, this.newRole, netCode, errCode, errMsg, data);
        }
        this.activity.dismissProgress();
    }
}
