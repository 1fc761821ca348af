/*
 * Draws one role card from the roleData JSON held by BaseRoleCardView. It uses the compact list
 * layout for style 0 and its own detailed layout otherwise. bindSubViews fills name, icon, server,
 * level and career, and shows armyName in the guild view. Style 1 then only sets spacers through
 * bindExtraInfo; other styles restyle the compact layout's icons.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.CircleImageView;

public class ZZLeiTingRoleCardView extends BaseRoleCardView {

	public ZZLeiTingRoleCardView(Context context, int force) {
		super(context, force);
	}

	@Override
	protected int getLayoutId() {
		return style == 0 ? R.layout.home_role_list_item : R.layout.item_zzlt_role;
	}

	@Override
	protected void bindSubViews() {
		String roleName = roleData.optString("roleName", "");
		String roleIcon = roleData.optString("roleIcon", "");
		String level = roleData.optString("level", "");
		String careerName = roleData.optString("careerName", "");
		int gameOnline = roleData.optInt("gameOnline", 0);
		String armyName = roleData.optString("armyName", "");
		String areaName = roleData.optString("areaName", "");
		String serverName = roleData.optString("serverName", "");
		CircleImageView ivRoleIcon = (CircleImageView) this.findViewById(R.id.tgt_myrole_iv_role_icon);
		TextView tvRoleName = (TextView) this.findViewById(R.id.tgt_myrole_tv_role_name);
		ImageView ivServerState = (ImageView) this.findViewById(R.id.tgt_myrole_iv_server);
		TextView tvServerName = (TextView) this.findViewById(R.id.tgt_myrole_tv_server);
		TextView tvRoleLevel = (TextView) this.findViewById(R.id.tgt_myrole_tv_level);
		TextView tvCarrerName = (TextView) this.findViewById(R.id.tgt_myrole_tv_career);
		// The guild view here holds armyName.
		TextView tvJobName = (TextView) this.findViewById(R.id.tgt_myrole_tv_bangpai);
		ImageLoader.getInstance().displayImage(roleIcon, ivRoleIcon, displayOptions);
		tvRoleName.setText(roleName);
		if (gameOnline == 1) {
			ivServerState.setImageResource(R.drawable.zone_server_state_1);
		} else {
			ivServerState.setImageResource(R.drawable.zone_server_state_2);
		}
		// An empty areaName shows just the server name; otherwise area and server are joined with
		// a space.
		if ("".equals(areaName)) {
			tvServerName.setText(serverName);
		} else {
			tvServerName.setText(areaName + " " + serverName);
		}

		tvCarrerName.setText(careerName);
		tvRoleLevel.setText("Lv" + level);
		tvJobName.setText(armyName);
		
		// Only style 1 goes to bindExtraInfo; any other style takes the compact branch, which
		// needs all four checked views present.
		if (style == 1) {
			bindExtraInfo();
		} else {
			ImageView ivClub = (ImageView) this.findViewById(R.id.iv_club);
			ImageView ivBangpai = (ImageView) this.findViewById(R.id.iv_bangpai);
			TextView tvOfficialPosName = (TextView) this.findViewById(R.id.tgt_myrole_tv_officialPosName);
			TextView ivLevel = (TextView) this.findViewById(R.id.tgt_myrole_iv_level);
			
			if (ivClub != null && ivBangpai != null
					&& tvOfficialPosName != null && ivLevel != null) {
				ivClub.setVisibility(View.GONE);
				ivBangpai.setVisibility(View.VISIBLE);
				ivBangpai.setBackgroundResource(R.drawable.ic_bangpai);
				tvOfficialPosName.setVisibility(View.GONE);
				// Clears the old badge background before applying this game's level badge.
				ivLevel.setBackgroundResource(0);
				ivLevel.setBackgroundResource(R.drawable.pilot_light);
			}
		}
	}

	/**
	 * Sets no stats, only the two spacers, which must exist in the layout because they are not
	 * null-checked.
	 */
	private void bindExtraInfo() {
		View gaptop = this.findViewById(R.id.gaptop);
		View gapbottom = this.findViewById(R.id.gapbottom);
		// Both spacers are hidden first, so only the rules below can show them.
		gaptop.setVisibility(View.GONE);
		gapbottom.setVisibility(View.GONE);

		// The top spacer is shown only when roleType is 0.
		if (roleType == 0) {
			gaptop.setVisibility(View.VISIBLE);
		}
		// The bottom spacer is shown when roleType equals serverId minus one, e.g. roleType 0 with
		// serverId 1, which shows both spacers. A positive selectedIndex becomes its height.
		if (roleType == (serverId - 1)) {
			gapbottom.setVisibility(View.VISIBLE);
			if (selectedIndex > 0) {
				gapbottom.getLayoutParams().height = selectedIndex;
			}
		}
	}

}
