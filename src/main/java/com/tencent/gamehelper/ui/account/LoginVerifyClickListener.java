/*
 * Opens LoginActivity for a verification login of the role's uin, prefilling the account and the
 * title. The adapter's activity receives the result under request code 102.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Intent;
import android.view.View;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.login.LoginActivity;

class LoginVerifyClickListener implements View.OnClickListener {
    final AccountManageAdapter adapter;
    private final Role role;

    LoginVerifyClickListener(AccountManageAdapter accountManageAdapter, Role role) {
        this.adapter = accountManageAdapter;
        this.role = role;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.activity, LoginActivity.class);
        intent.putExtra("login_type", 1);
        // The uin is passed as decimal text, so 12345 becomes "12345".
        intent.putExtra("login_account", new StringBuilder(String.valueOf(this.role.f_uin)).toString());
        intent.putExtra("key_login_title", "验证登录");
        this.adapter.activity.startActivityForResult(intent, 102);
    }
}
