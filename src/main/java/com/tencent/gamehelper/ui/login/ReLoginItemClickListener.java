/*
 * When a role row in ReLoginActivity is tapped, opens LoginActivity under request code 100. The
 * intent carries login_type 2, the role's uin as the account, a fixed title, and the Role itself.
 */
package com.tencent.gamehelper.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.gamehelper.model.Role;

class ReLoginItemClickListener implements AdapterView.OnItemClickListener {
    final ReLoginActivity activity;

    ReLoginItemClickListener(ReLoginActivity parent) {
        activity = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The Role comes from the tag that RoleListAdapter sets on each row view, not from the
        // position. Rows without a tag are ignored.
        Role role = (Role) view.getTag();
        if (role != null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("login_type", 2);
            intent.putExtra("login_account", role.f_uin + "");
            intent.putExtra("key_login_title", "验证登录");
            intent.putExtra("KEY_RELOGIN_ROLE", role);
            activity.startActivityForResult(intent, 100);
        }
    }
}
