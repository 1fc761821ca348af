/*
 * Lists the roles stored in accountsByKey for the fragment's selected account. Each row shows the
 * role name and its area plus server. It also shows either a main-role label or a set-as-main
 * button that opens SetMainRoleClickListener's confirmation.
 */
package com.tencent.gamehelper.ui.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.Role;

import java.util.List;

class AccountRoleListAdapter extends BaseAdapter {
	final MainMinorAccountFragment fragment;

	AccountRoleListAdapter(MainMinorAccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// With no selection, or a selection missing from the map, the count is zero, so getView is
		// never asked for rows.
		if (fragment.selectedRole != null
				&& fragment.accountsByKey.containsKey(fragment.selectedRole)) {
			return fragment.accountsByKey.get(fragment.selectedRole).size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = fragment.inflater.inflate(
					R.layout.role_manage_role_item, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.title);
		TextView area = (TextView) convertView.findViewById(R.id.area);
		TextView opera = (TextView) convertView.findViewById(R.id.opera);
		TextView mainrole = (TextView) convertView.findViewById(R.id.mainrole);

		// getCount already checked this lookup, so roleList is present whenever a row is
		// requested.
		List<Role> roleList = fragment.accountsByKey.get(fragment.selectedRole);
		Role role = roleList.get(position);

		title.setText(role.f_roleName);
		area.setText(role.f_areaName + " " + role.f_serverName);

		if (role.f_isMainRole) {
			opera.setVisibility(View.GONE);
			mainrole.setVisibility(View.VISIBLE);
		} else {
			opera.setVisibility(View.VISIBLE);
			mainrole.setVisibility(View.GONE);
		}
		// The button carries this row's Role in its tag, and each bind replaces both the tag and
		// the listener on recycled rows.
		opera.setTag(role);
		opera.setOnClickListener(new SetMainRoleClickListener(this));

		return convertView;
	}
}
