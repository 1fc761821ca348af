/*
 * Makes the tapped account row the fragment's selection and redraws both lists, so the highlight
 * and the role list follow it.
 */
package com.tencent.gamehelper.ui.account;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.gamehelper.model.Role;

class AccountItemClickListener implements AdapterView.OnItemClickListener {
	final MainMinorAccountFragment fragment;

	AccountItemClickListener(MainMinorAccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long id) {
		if (view.getTag() != null
				&& view.getTag() instanceof Role) {
			Role account = (Role) view.getTag();
			// This is a reference comparison, so tapping the already-selected row skips the
			// redraw.
			if (account != fragment.selectedRole) {
				fragment.selectedRole = account;
				fragment.accountAdapter.notifyDataSetChanged();
				fragment.roleAdapter.notifyDataSetChanged();
			}
		}
	}
}
