/*
 * Dispatches clicks on LoginActivity's buttons by view id. Back finishes the activity.
 * More-account toggles the account popup anchored on accountFrame. Login validates the inputs and
 * then starts password login. Fast-login runs qloginAction once per pending flag. Unbind opens the
 * unbind dialog.
 */
package com.tencent.gamehelper.ui.login;

import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.util.SystemUtils;

class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tgt_id_login_back:
                activity.finish();
                break;
            case R.id.tgt_id_login_more_account:
                if (!activity.accountListView.isShowing()) {
                    activity.accountListView.show(activity.accountFrame);
                } else {
                    activity.accountListView.dismiss();
                }
                break;
            case R.id.game_tools_btn_login:
                // Input is trimmed, so an account or password made only of whitespace counts as
                // empty: it shows a toast and no login starts.
                if ("".equals(activity.accountInput.getText().toString().trim())) {
                    activity.showToast("请输入账号");
                } else if ("".equals(activity.pwdInput.getText().toString().trim())) {
                    activity.showToast("请输入密码");
                } else {
                    // Progress is shown before the request starts. LoginWtloginListener dismisses
                    // it on any nonzero ret.
                    activity.showProgress("登录中……");
                    activity.loginWithPassword();
                    SystemUtils.toggleSoftKeyboard(activity, false);
                }
                break;
            case R.id.tgt_id_login_fastlogin:
                // Clearing qloginPending before calling qloginAction makes repeated taps do
                // nothing until the flag is set again.
                if (activity.qloginPending) {
                    activity.qloginPending = false;
                    activity.qloginAction();
                }
                break;
            case R.id.unbind: {
                activity.showUnbindDialog();
                break;
            }
        }
    }
}
