package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.stat.GameStatReporter;

import org.json.JSONObject;

/**
 * Reports a role switch from old to new. Success and failure go to different stat events, and the
 * progress dialog closes in both cases.
 */
class RoleSwitchListener implements NetSceneCallback {
    final AccountManageActivity activity;
    private final Role oldRole;
    private final Role newRole;

    RoleSwitchListener(AccountManageActivity accountManageActivity, Role role, Role role2) {
        this.activity = accountManageActivity;
        this.oldRole = role;
        this.newRole = role2;
    }

    @Override
    public void onNetEnd(int i, int i2, String str, JSONObject jsonObject, Object obj) {
        if (i == 0 && i2 == 0) {
            GameStatReporter.reportRoleChange20419(this.oldRole, this.newRole);
        } else {
            GameStatReporter.reportRoleResult20418(this.oldRole, this.newRole, i, i2, str, jsonObject);
        }
        this.activity.dismissProgress();
    }
}
