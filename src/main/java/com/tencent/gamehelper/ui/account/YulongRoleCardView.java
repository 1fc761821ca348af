/*
 * Draws one role card from the roleData JSON held by BaseRoleCardView. It uses the compact list
 * layout for style 0 and its own detailed layout otherwise. bindSubViews fills name, icon, server,
 * level and career. It also puts the country name in the guild view and the official position in
 * its own view. Style 1 adds achievement and position stats through bindExtraInfo; other styles
 * restyle the compact icons and show the official position.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.CircleImageView;

public class YulongRoleCardView extends BaseRoleCardView {

	public YulongRoleCardView(Context context, int force) {
		super(context, force);
	}

	@Override
	protected int getLayoutId() {
		return style == 0 ? R.layout.home_role_list_item : R.layout.item_yulong_role;
	}

	@Override
	protected void bindSubViews() {

		String roleName = roleData.optString("roleName", "");
		String level = roleData.optString("level", "");
		int gameOnline = roleData.optInt("gameOnline", 0);
		String roleIcon = roleData.optString("roleIcon", "");
		// The career text is read from careerName and shown in the career view.
		String job = roleData.optString("careerName", "");
		String areaName = roleData.optString("areaName", "");
		String officialPosName = roleData.optString("officialPosName", "");
		String countryName = roleData.optString("countryName", "");
		TextView tvGuild = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);
		CircleImageView ivRoleIcon = (CircleImageView) this.findViewById(R.id.tgt_myrole_iv_role_icon);
		TextView tvRoleName = (TextView) this.findViewById(R.id.tgt_myrole_tv_role_name);
		ImageView ivServerState = (ImageView) this.findViewById(R.id.tgt_myrole_iv_server);
		TextView tvServerName = (TextView) this.findViewById(R.id.tgt_myrole_tv_server);
		TextView tvRoleLevel = (TextView) this.findViewById(R.id.tgt_myrole_tv_level);
		TextView tvJobName = (TextView) this.findViewById(R.id.tgt_myrole_tv_career);
		TextView tvOfficialPos = (TextView) this.findViewById(R.id.tgt_myrole_tv_officialPosName);
		ImageLoader.getInstance().displayImage(roleIcon, ivRoleIcon, displayOptions);
		tvRoleName.setText(roleName);
		String serverName = roleData.optString("serverName", "");

		// An empty areaName shows only the server; otherwise it shows "area server", e.g. "A2 S9".
		if ("".equals(areaName)) {
			tvServerName.setText(serverName);
		} else {
			tvServerName.setText(areaName + " " + serverName);
		}

		tvJobName.setText(job);
		tvRoleLevel.setText("Lv" + level);
		// The guild view shows countryName for this game.
		tvGuild.setText(countryName);
		tvOfficialPos.setText(officialPosName);
		if (gameOnline == 1) {
			ivServerState.setImageResource(R.drawable.zone_server_state_1);
		} else {
			ivServerState.setImageResource(R.drawable.zone_server_state_2);
		}
		
		// Only style 1 binds the extra stats; other styles restyle the compact views when the
		// three checked views exist.
		if (style == 1) {
			bindExtraInfo();
		} else {
			ImageView ivClub = (ImageView) this.findViewById(R.id.iv_club);
			ImageView ivBangpai = (ImageView) this.findViewById(R.id.iv_bangpai);
			TextView ivLevel = (TextView) this.findViewById(R.id.tgt_myrole_iv_level);
			
			if (ivClub != null && ivBangpai != null
					&& ivLevel != null) {
				ivClub.setVisibility(View.GONE);
				ivBangpai.setVisibility(View.VISIBLE);
				ivBangpai.setBackgroundResource(R.drawable.ic_club_yulong);
				// Unlike the other card types, the compact layout here keeps the official position
				// visible.
				tvOfficialPos.setVisibility(View.VISIBLE);
				ivLevel.setBackgroundResource(0);
				ivLevel.setBackgroundResource(R.drawable.ic_yulong_role);
			}
		}
	}

	/**
	 * Needs the detailed layout: the three stat views and both spacers are used without null
	 * checks.
	 */
	private void bindExtraInfo() {
		String familyPosName = roleData.optString("familyPosName", "");
		String achievement = roleData.optString("achievement", "");
		String countryPosName = roleData.optString("countryPosName", "");
		// This view shows the achievement value.
		TextView tvTotalFightPoint = (TextView) findViewById(R.id.tgt_myrole_total_achievement);
		TextView tvCountryPos = (TextView) findViewById(R.id.tgt_myrole_total_countryPosName);
		TextView tvFamilyPos = (TextView) findViewById(R.id.tgt_myrole_total_familyPosName);
		View gaptop = this.findViewById(R.id.gaptop);
		View gapbottom = this.findViewById(R.id.gapbottom);
		// Both spacers are reset to hidden, so a bind never keeps an earlier spacer state.
		gaptop.setVisibility(View.GONE);
		gapbottom.setVisibility(View.GONE);

		tvTotalFightPoint.setText(achievement + "");
		tvCountryPos.setText(countryPosName + "");
		tvFamilyPos.setText(familyPosName + "");

		// The top spacer is shown only when roleType is 0.
		if (roleType == 0) {
			gaptop.setVisibility(View.VISIBLE);
		}
		// The bottom spacer is shown when roleType equals serverId minus one, e.g. roleType 3 with
		// serverId 4. A positive selectedIndex sets its height.
		if (roleType == (serverId - 1)) {
			gapbottom.setVisibility(View.VISIBLE);
			if (selectedIndex > 0) {
				gapbottom.getLayoutParams().height = selectedIndex;
			}
		}
	}
	
}
