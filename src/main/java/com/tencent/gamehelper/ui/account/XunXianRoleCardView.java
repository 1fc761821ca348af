/*
 * Draws one role card from the roleData JSON held by BaseRoleCardView. It uses the compact list
 * layout for style 0 and its own detailed layout otherwise. bindSubViews fills the shared fields
 * plus the guild, and picks a level badge drawable from the job number. Style 1 then adds fight
 * and currency stats through bindExtraInfo; other styles restyle the compact layout's icons.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.CircleImageView;

public class XunXianRoleCardView extends BaseRoleCardView {

	public XunXianRoleCardView(Context context, int force) {
		super(context, force);
	}

	@Override
	protected int getLayoutId() {
		return style == 0 ? R.layout.home_role_list_item : R.layout.item_xuanxian_role;
	}

	@Override
	protected void bindSubViews() {
		String roleName = roleData.optString("roleName", "");
		String level = roleData.optString("level", "");
		String careerName = roleData.optString("careerName", "");
		int gameOnline = roleData.optInt("gameOnline", 0);
		String roleIcon = roleData.optString("roleIcon", "");
		String areaName = roleData.optString("areaName", "");
		String serverName = roleData.optString("serverName", "");
		String guild = roleData.optString("guild", "");
		// job defaults to 0 when absent, giving the lookup key "xunxian0".
		int job = roleData.optInt("job", 0);
		TextView tvGuild = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);
		CircleImageView ivRoleIcon = (CircleImageView) this.findViewById(R.id.tgt_myrole_iv_role_icon);
		TextView tvRoleName = (TextView) this.findViewById(R.id.tgt_myrole_tv_role_name);
		ImageView ivServerState = (ImageView) this.findViewById(R.id.tgt_myrole_iv_server);
		TextView tvServerName = (TextView) this.findViewById(R.id.tgt_myrole_tv_server);
		TextView tvCarrerName = (TextView) this.findViewById(R.id.tgt_myrole_tv_career);
		TextView tvRoleLevel = (TextView) this.findViewById(R.id.tgt_myrole_tv_level);
		TextView ivLevel = (TextView) this.findViewById(R.id.tgt_myrole_iv_level);
		ImageLoader.getInstance().displayImage(roleIcon, ivRoleIcon, displayOptions);
		tvRoleName.setText(roleName);
		if (gameOnline == 1) {
			ivServerState.setImageResource(R.drawable.zone_server_state_1);
		} else {
			ivServerState.setImageResource(R.drawable.zone_server_state_2);
		}

		// An empty areaName shows only the server name; otherwise the output is "area server".
		if ("".equals(areaName)) {
			tvServerName.setText(serverName);
		} else {
			tvServerName.setText(areaName + " " + serverName);
		}

		tvCarrerName.setText(careerName);
		tvRoleLevel.setText("Lv" + level);
		tvGuild.setText(guild);
		// Looks up a drawable by name, e.g. job 3 gives key "xunxian3". If there is no entry, it
		// falls back to xunxian1.
		if (AvatarResourceMap.drawableIdsByName.get("xunxian" + job) != null) {
			ivLevel.setBackgroundResource((Integer) AvatarResourceMap.drawableIdsByName.get("xunxian" + job));
		} else {
			ivLevel.setBackgroundResource(R.drawable.xunxian1);
		}
		// Only style 1 binds the extra stats; other styles take the compact branch, which skips
		// restyling if any checked view is missing.
		if (style == 1) {
			bindExtraInfo();
		} else {
			ImageView ivClub = (ImageView) this.findViewById(R.id.iv_club);
			ImageView ivBangpai = (ImageView) this.findViewById(R.id.iv_bangpai);
			TextView tvOfficialPosName = (TextView) this.findViewById(R.id.tgt_myrole_tv_officialPosName);
			
			if (ivClub != null && ivBangpai != null
					&& tvOfficialPosName != null) {
				ivClub.setVisibility(View.GONE);
				// In the compact layout the guild icon is shown and the club icon and official
				// position are hidden.
				ivBangpai.setVisibility(View.VISIBLE);
				ivBangpai.setBackgroundResource(R.drawable.ic_bangpai);
				tvOfficialPosName.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Needs the detailed layout: its four stat views and both spacers are used without null
	 * checks.
	 */
	private void bindExtraInfo() {
		String fight = roleData.optString("fight");
		String xy = roleData.optString("xy");
		String cash = roleData.optString("cash");
		String titleCount = roleData.optString("titleCount");
		TextView tvFight = (TextView) findViewById(R.id.tgt_myrole_fight);
		TextView tvXY = (TextView) findViewById(R.id.tgt_myrole_xianyu);
		TextView tvCash = (TextView) findViewById(R.id.tgt_myrole_monkey);
		TextView tvTitleCount = (TextView) findViewById(R.id.tgt_myrole_title_count);
		View gaptop = this.findViewById(R.id.gaptop);
		View gapbottom = this.findViewById(R.id.gapbottom);
		// Both spacers reset to hidden first, then are shown by the rules below.
		gaptop.setVisibility(View.GONE);
		gapbottom.setVisibility(View.GONE);

		tvFight.setText(fight + "");
		tvXY.setText(xy + "");
		tvCash.setText(cash + "");
		tvTitleCount.setText(titleCount + "");

		// The top spacer is shown only when roleType is 0.
		if (roleType == 0) {
			gaptop.setVisibility(View.VISIBLE);
		}
		
		// The bottom spacer is shown when roleType equals serverId minus one, e.g. roleType 4 with
		// serverId 5. A positive selectedIndex becomes its height.
		if (roleType == (serverId - 1)) {
			gapbottom.setVisibility(View.VISIBLE);
			
			if (selectedIndex > 0) {
				gapbottom.getLayoutParams().height = selectedIndex;
			}
		}
	}

}
