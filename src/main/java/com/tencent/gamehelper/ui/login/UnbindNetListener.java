/*
 * Handles the unbind request's result for LoginActivity, which it reaches through the
 * UnbindDialogListener that created it. It dismisses the progress first. When netCode and retCode
 * are both 0, it puts the role's uin as account_name in the activity's result intent, retries
 * automatic login and reports success. Otherwise it shows the message as a toast and reports the
 * codes along with the response.
 */
package com.tencent.gamehelper.ui.login;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.stat.GameStatReporter;

import org.json.JSONObject;

class UnbindNetListener implements NetSceneCallback {
    final UnbindDialogListener parent;
    private final Role role;

    UnbindNetListener(UnbindDialogListener l, Role role) {
        parent = l;
        this.role = role;
    }

    @Override
    public void onNetEnd(int netCode, int retCode, String message, JSONObject response,
            Object extra) {
        parent.activity.dismissProgress();
        if (netCode == 0 && retCode == 0) {
            parent.activity.getResultIntent().putExtra("account_name",
                    role.f_uin + "");
            parent.activity.tryAutoLogin();
            GameStatReporter.reportLogin20115(role.f_uin + "");
        } else {
            // Concatenating with "" turns a null message into the text "null" instead of throwing.
            parent.activity.showToast(message + "");
            GameStatReporter.reportLogin20114(
                    role.f_uin + "", netCode, retCode, message, response);
        }
    }
}
