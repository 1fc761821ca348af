/*
 * Handles the server reply for a request made for one role. Success and failure each report a stat
 * event keyed by the role's f_uin as text, and failure also shows the server message as a toast on
 * the host's activity.
 */
package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.stat.GameStatReporter;

import org.json.JSONObject;

class AccountRoleCallback implements NetSceneCallback {

    final AccountManageClickListener host;

    private final Role role;

    AccountRoleCallback(final AccountManageClickListener accountManageClickListener, final Role role) {
        host = accountManageClickListener;
        this.role = role;
    }

    @Override
    public void onNetEnd(final int errType, final int errCode, final String errMsg, final JSONObject datas, final Object extra) {
        // Both errType and errCode must be zero to count as success; for example, errType 0 with
        // errCode -1 takes the failure branch.
        if (errType == 0 && errCode == 0) {
            GameStatReporter.reportEvent20410(new StringBuilder().append(this.role.f_uin).toString());
        } else {
            GameStatReporter.reportResult20409(new StringBuilder().append(this.role.f_uin).toString(), errType, errCode, errMsg, datas);
            this.host.activity.showToast(new StringBuilder().append(errMsg).toString());
        }
    }
}
