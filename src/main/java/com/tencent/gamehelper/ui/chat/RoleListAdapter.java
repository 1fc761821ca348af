/*
 * Adapter for the activity's roles list. Each row shows the role name, the area and server, the
 * job and level, a check image driven by f_receive, and a main-role badge. The Role is set as the
 * row view's tag for item handlers. Rows are recycled, so every view is set on each call and no
 * state carries over from an earlier role.
 */
package com.tencent.gamehelper.ui.chat;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.Role;

class RoleListAdapter extends BaseAdapter {
	final ChatRoleSettingActivity activity;

	RoleListAdapter(ChatRoleSettingActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		// A null roles list counts as empty, so no rows show before it is loaded.
		return activity.roles == null ? 0 : activity.roles.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater;
		if (convertView == null) {
			inflater = LayoutInflater.from(activity.getApplicationContext());
			convertView = inflater.inflate(R.layout.chat_role_item, null);
		}
		TextView roleName = (TextView) convertView.findViewById(R.id.role_name);
		TextView areaServer = (TextView) convertView.findViewById(R.id.area_server_name);
		TextView jobLevelTxt = (TextView) convertView.findViewById(R.id.job_level);

		Role role = (Role) activity.roles.get(position);
		roleName.setText(role.f_roleName);

		StringBuilder areaServerText = new StringBuilder();
		// An empty area or server is dropped. Area A with server S gives "A S"; an empty area
		// gives "S"; an empty server gives "A " with a trailing space.
		areaServerText.append(TextUtils.isEmpty(role.f_areaName) ? "" : role.f_areaName + " ");
		areaServerText.append(TextUtils.isEmpty(role.f_serverName) ? "" : role.f_serverName);
		areaServer.setText(areaServerText.toString());

		StringBuilder roleJobLevel = new StringBuilder();
		roleJobLevel.append(TextUtils.isEmpty(role.f_roleJob) ? "" : role.f_roleJob + " ");
		// The level always shows with the Lv prefix. Job J at level 30 gives "J Lv30", and no job
		// gives "Lv30".
		roleJobLevel.append("Lv").append(role.f_stringLevel);
		jobLevelTxt.setText(roleJobLevel.toString());

		ImageView chkBtn = (ImageView) convertView.findViewById(R.id.chat_checked_button);
		// Only f_receive equal to 1 shows the selected check; any other value shows the unselected
		// one.
		if (role.f_receive == 1) {
			chkBtn.setBackgroundResource(R.drawable.addgame_img_check_sel);
		} else {
			chkBtn.setBackgroundResource(R.drawable.addgame_img_check_nor);
		}

		View mainCheckImg = convertView.findViewById(R.id.main_role_flag);
		mainCheckImg.setVisibility(role.f_isMainRole ? View.VISIBLE : View.GONE);
		convertView.setTag(role);
		return convertView;
	}
}
