/*
 * When an account is picked from the list, puts it in LoginActivity's account field. If the shared
 * helper reports A1 for that account and the value 1600000018L, it sets the password field to a
 * fixed non-empty string, which lets the login button's empty-password check pass. Otherwise it
 * clears the password field.
 */
package com.tencent.gamehelper.ui.login;

class LoginAccountSelectListener implements com.tencent.gamehelper.view.AccountSelectListener {
    final LoginActivity activity;

    LoginAccountSelectListener(LoginActivity parent) {
        activity = parent;
    }

    @Override
    public void onAccountSelected(String account) {
        activity.accountInput.setText(account);
        if (LoginActivity.loginHelper.IsUserHaveA1(account, 1600000018L)) {
            activity.pwdInput.setText("123456");
        } else {
            activity.pwdInput.setText("");
        }
    }
}
