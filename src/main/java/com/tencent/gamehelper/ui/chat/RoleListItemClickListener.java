/*
 * Switches the role list when a different account row is clicked. It stores selectedIndex,
 * refreshes the account adapter, refills roles from the rolesByUin entry for that account's f_uin,
 * and refreshes the role adapter. Clicking the row already selected does nothing.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.gamehelper.model.Role;

import java.util.Collection;

class RoleListItemClickListener implements AdapterView.OnItemClickListener {
	final ChatRoleSettingActivity activity;

    RoleListItemClickListener(ChatRoleSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    	if(position != this.activity.selectedIndex) {
            this.activity.selectedIndex = position;
            this.activity.accountAdapter.notifyDataSetChanged();
            Role account = (Role) this.activity.accounts.get(position);
            this.activity.roles.clear();
            this.activity.roles.addAll((Collection) this.activity.rolesByUin.get(account.f_uin));
            this.activity.roleAdapter.notifyDataSetChanged();
        }
    }
}
