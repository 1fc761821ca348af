/*
 * Lists the roles whose accounts must log in again and removes each role once its account
 * succeeds. onCreate finishes at once if the KEY_RELOGIN_ACCOUNT extra is null or empty. Otherwise
 * it copies that list into roles, shows it through an adapter, attaches the item listener and
 * reports the roles. Back presses are swallowed, so the page closes only when roles becomes empty.
 */
package com.tencent.gamehelper.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.stat.GameStatReporter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReLoginActivity extends BaseActivity {

    private RoleListAdapter adapter;

    /**
     * Kept as the same list object and changed in place: onActivityResult clears and refills it
     * rather than replacing it.
     */
    List roles = new ArrayList();

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relogin);
        setTitle("需要验证的账号");
        View back = findViewById(R.id.back);
        back.setVisibility(View.INVISIBLE);
        List list = (List) getIntent().getSerializableExtra("KEY_RELOGIN_ACCOUNT");
        if (null == list || list.size() <= 0) {
            finish();
            return;
        }
        roles.addAll(list);

        listView = (ListView) findViewById(R.id.listview);
        adapter = new RoleListAdapter(ReLoginActivity.this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ReLoginItemClickListener(this));
        GameStatReporter.reportLoginRoles20109(roles);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to request 100 with a non-empty account_name is used. Every role
        // whose f_uin, as text, equals that account is removed. For example, with roles for uins
        // 111, 222 and 111 and account 111, only the 222 role remains. An emptied list finishes
        // the page.
        if (requestCode == 100 && resultCode == RESULT_OK && null != data) {
            String userAccount = data.getStringExtra("account_name");
            if (!TextUtils.isEmpty(userAccount)) {
                List list = new ArrayList();
                for (Iterator iterator = roles.iterator(); iterator.hasNext();) {
                    Role role = (Role) iterator.next();
                    String u = "" + role.f_uin;
                    if (!userAccount.equals(u)) {
                        list.add(role);
                    }
                }
                roles.clear();
                roles.addAll(list);
                if (roles.size() <= 0) {
                    finish();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

}
