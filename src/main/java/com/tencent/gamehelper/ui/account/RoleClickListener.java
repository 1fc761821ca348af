/*
 * Toggles whether the Role tagged on a tapped check area is selected by default, through
 * RoleListAdapter.toggleCommon.
 */
package com.tencent.gamehelper.ui.account;

import android.view.View;

import com.tencent.gamehelper.model.Role;

class RoleClickListener implements View.OnClickListener {
	final RoleListAdapter adapter;

	RoleClickListener(RoleListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		if (view.getTag() != null
				&& view.getTag() instanceof Role) {
			Role role = (Role) view.getTag();
			adapter.toggleCommon(role);
		}
	}
}
