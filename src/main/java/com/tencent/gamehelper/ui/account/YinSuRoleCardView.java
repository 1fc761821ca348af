/*
 * Draws one role card from the roleData JSON held by BaseRoleCardView. It uses the compact list
 * layout for style 0 and its own detailed layout otherwise. bindSubViews fills name, icon, server,
 * level and guild, and puts gender in the career view. Style 1 then adds play count, win rate and
 * partner name through bindExtraInfo; other styles restyle the compact layout's icons.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.CircleImageView;

public class YinSuRoleCardView extends BaseRoleCardView {

	public YinSuRoleCardView(Context context, int force) {
		super(context, force);
	}

	@Override
	protected int getLayoutId() {
		return style == 0 ? R.layout.home_role_list_item : R.layout.item_yinsu_role;
	}

	@Override
	protected void bindSubViews() {
		String roleName = roleData.optString("roleName", "");
		String level = roleData.optString("level", "");
		roleData.optString("careerName", "");
		int gameOnline = roleData.optInt("gameOnline", 0);
		String roleIcon = roleData.optString("roleIcon", "");
		String areaName = roleData.optString("areaName", "");
		String serverName = roleData.optString("serverName", "");
		String guild = roleData.optString("guild", "");
		// With no default given, org.json's optString returns an empty string when gender is
		// missing.
		String gender = roleData.optString("gender");
		TextView tvGuild = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);
		CircleImageView ivRoleIcon = (CircleImageView) this.findViewById(R.id.tgt_myrole_iv_role_icon);
		TextView tvRoleName = (TextView) this.findViewById(R.id.tgt_myrole_tv_role_name);
		ImageView ivServerState = (ImageView) this.findViewById(R.id.tgt_myrole_iv_server);
		TextView tvServerName = (TextView) this.findViewById(R.id.tgt_myrole_tv_server);
		TextView tvCarrerName = (TextView) this.findViewById(R.id.tgt_myrole_tv_career);
		TextView tvRoleLevel = (TextView) this.findViewById(R.id.tgt_myrole_tv_level);
		ImageLoader.getInstance().displayImage(roleIcon, ivRoleIcon, displayOptions);
		tvRoleName.setText(roleName);
		if (gameOnline == 1) {
			ivServerState.setImageResource(R.drawable.zone_server_state_1);
		} else {
			ivServerState.setImageResource(R.drawable.zone_server_state_2);
		}

		// An empty areaName shows the server alone; otherwise the text is the area, a space and
		// the server.
		if ("".equals(areaName)) {
			tvServerName.setText(serverName);
		} else {
			tvServerName.setText(areaName + " " + serverName);
		}

		// The career view shows gender for this game, not careerName.
		tvCarrerName.setText(gender);
		tvRoleLevel.setText("Lv" + level);
		tvGuild.setText(guild);
		// Only style 1 binds extra stats; any other style restyles the compact views when all four
		// checked views exist.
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
				ivLevel.setBackgroundResource(R.drawable.yinsu_level);
			}
		}
	}

	/**
	 * Needs the detailed layout, because the three stat views and both spacers are used without
	 * null checks.
	 */
	private void bindExtraInfo() {
		String playCount = roleData.optString("playCount");
		String winRate = roleData.optString("winRate");
		String coupleNick = roleData.optString("coupleNick");
		roleData.optString("jiFen");

		TextView tvCoupleNick = (TextView) findViewById(R.id.tgt_myrole_couple_nick);
		TextView tvPlayCount = (TextView) findViewById(R.id.tgt_myrole_play_count);
		TextView tvWinRate = (TextView) findViewById(R.id.tgt_myrole_win_rate);
		View gaptop = this.findViewById(R.id.gaptop);
		View gapbottom = this.findViewById(R.id.gapbottom);
		// Both spacers are hidden first so each bind starts from the same state.
		gaptop.setVisibility(View.GONE);
		gapbottom.setVisibility(View.GONE);

		tvCoupleNick.setText(coupleNick + "");
		tvPlayCount.setText(playCount + "");
		tvWinRate.setText(winRate + "");

		// The top spacer is shown only for roleType 0.
		if (roleType == 0) {
			gaptop.setVisibility(View.VISIBLE);
		}
		// The bottom spacer is shown when roleType equals serverId minus one, e.g. 1 and 2. Its
		// height becomes selectedIndex only when that is positive.
		if (roleType == (serverId - 1)) {
			gapbottom.setVisibility(View.VISIBLE);
			if (selectedIndex > 0) {
				gapbottom.getLayoutParams().height = selectedIndex;
			}
		}
	}

}
