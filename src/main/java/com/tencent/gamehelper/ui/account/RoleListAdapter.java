/*
 * Shows CommonRoleFragment's roles with icon, level, job, area and server. Each row has a check
 * mark showing whether the role is selected by default, which is f_common equal to 1. Tapping the
 * check area goes through RoleClickListener to toggleCommon, which asks the fragment to flip the
 * value. The main role of the main account is switched on and its check area is hidden.
 */
package com.tencent.gamehelper.ui.account;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.utils.DensityUtils;

import java.util.List;

class RoleListAdapter extends BaseAdapter {
	final CommonRoleFragment fragment;

	public RoleListAdapter(CommonRoleFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.roles.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.roles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Role item = (Role) getItem(position);
		// Views are looked up once per new row and kept in a RoleViewHolder stored in the row tag,
		// and recycled rows reuse that holder.
		RoleViewHolder rh = null;
		if (convertView == null) {
			convertView = fragment.inflater.inflate(R.layout.role_fragment_item,
					null);
			rh = new RoleViewHolder(this);
			rh.roleImage = (ImageView) convertView
					.findViewById(R.id.role_image);
			rh.roleName = (TextView) convertView.findViewById(R.id.role_name);
			rh.levelName = (TextView) convertView.findViewById(R.id.level_name);
			rh.jobName = (TextView) convertView.findViewById(R.id.job_name);
			rh.areaServerName = (TextView) convertView
					.findViewById(R.id.area_server_name);
			rh.mainRoleTag = (TextView) convertView
					.findViewById(R.id.main_role_tag);
			rh.checkedButton = (ImageView) convertView
					.findViewById(R.id.role_checked_button);
			rh.checkedLayout = convertView
					.findViewById(R.id.role_checked_layout);

			convertView.setTag(rh);
		} else {
			rh = (RoleViewHolder) convertView.getTag();
		}
		if (item != null) {
			ImageLoader.getInstance().displayImage(item.f_roleIcon,
					rh.roleImage, DensityUtils.displayOptions);
			rh.roleName.setText(item.f_roleName);
			rh.levelName.setText("Lv" + item.f_stringLevel);
			// An empty job, area or server is dropped together with its trailing space. For
			// example, area "East" with an empty server gives "East ".
			String job = TextUtils.isEmpty(item.f_roleJob) ? ""
					: item.f_roleJob + " ";
			rh.jobName.setText(job);
			String areaServer = "";
			areaServer += TextUtils.isEmpty(item.f_areaName) ? "" : item.f_areaName + " ";
			areaServer += TextUtils.isEmpty(item.f_serverName) ? "" : item.f_serverName;
			rh.areaServerName.setText(areaServer);

			// The main account is found among the game's accounts. If several are flagged, the
			// last one wins; if none is, no row gets the main-role tag.
			Role mainRole = null;
			List<Role> tmpRoles=RoleManager.getInstance().getAccountsByGameId(fragment.gameId);
			
			for (Role r : tmpRoles) {
				if (r.f_main == true) {
					mainRole = r;
				}
			}

			// Only a main role whose uin matches the main account counts, so main roles of minor
			// accounts are shown as ordinary rows.
			if (item.f_isMainRole && mainRole != null
					&& item.f_uin == mainRole.f_uin) {
				rh.mainRoleTag.setVisibility(View.VISIBLE);
				// Binding itself requests the switch to 1, passing false where toggleCommon passes
				// true.
				if (item.f_common == 0) {
					// 默认主角色默认选中
					fragment.updateCommonRole(item, 1, false);
				}
			} else {
				rh.mainRoleTag.setVisibility(View.GONE);
			}

			if (item.f_common == 1) {
				rh.checkedButton.setImageResource(R.drawable.addgame_img_check_sel);
			} else {
				rh.checkedButton.setImageResource(R.drawable.addgame_img_check_nor);
			}

			// 单个uin下主角色不能修改默认选择状态，默认一直选中。
			if (item.f_isMainRole && mainRole != null
					&& item.f_uin == mainRole.f_uin) {
				rh.checkedLayout.setVisibility(View.GONE);
			} else {
				rh.checkedLayout.setVisibility(View.VISIBLE);
			}
			rh.checkedLayout.setTag(item);
			rh.checkedLayout.setOnClickListener(new RoleClickListener(this));
		}
		return convertView;
	}
	
	// 切换默认选中状态
	final void toggleCommon(Role role) {
		// 选中状态切换,不相等的情况
		if (role.f_common == 1) {
			fragment.updateCommonRole(role, 0, true);
		} else if (role.f_common == 0) {
			fragment.updateCommonRole(role, 1, true);
		}
	}
}
