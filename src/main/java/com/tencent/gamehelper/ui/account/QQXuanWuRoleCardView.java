/*
 * Fills a role card for the QQXuanWu game from the inherited roleData fields. The layout is chosen
 * by style. bindSubViews sets the avatar, name, online icon, server label, career, level and
 * guild. With style 1 it then fills fame, crown score and guild contribution, plus the top and
 * bottom spacers. Otherwise it switches on the guild legend icon and a game-specific level badge.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.CircleImageView;

public class QQXuanWuRoleCardView extends BaseRoleCardView {

	public QQXuanWuRoleCardView(Context context, int style) {
		super(context, style);
	}

	@Override
	protected int getLayoutId() {
		// Style 0 shares the home list row layout. Any other style inflates the QQXuanWu layout.
		return style == 0 ? R.layout.home_role_list_item : R.layout.item_qqxuanwu_role;
	}

	@Override
	protected void bindSubViews() {
		String roleName = roleData.optString("roleName", "");
		String roleIcon = roleData.optString("roleIcon", "");
		String level = roleData.optString("level", "");
		String careerName = roleData.optString("careerName", "");
		int gameOnline = roleData.optInt("gameOnline", 0);
		// The guild value is shown in the bangpai text view further down.
		String guild = roleData.optString("guild", "");// 队名

		String areaName = roleData.optString("areaName", "");// 大区名
		String serverName = roleData.optString("serverName", "");// 小区名

		CircleImageView avatar = (CircleImageView) findViewById(R.id.tgt_myrole_iv_role_icon);
		TextView nameTxt = (TextView) findViewById(R.id.tgt_myrole_tv_role_name);
		ImageView serverIconIv = (ImageView) findViewById(R.id.tgt_myrole_iv_server);
		TextView serverNameTxt = (TextView) findViewById(R.id.tgt_myrole_tv_server);
		TextView levelTxt = (TextView) findViewById(R.id.tgt_myrole_tv_level);
		TextView careerTxt = (TextView) findViewById(R.id.tgt_myrole_tv_career);
		TextView bangpaiTxt = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);
		TextView levelIV = (TextView) findViewById(R.id.tgt_myrole_iv_level);
		ImageLoader.getInstance().displayImage(roleIcon, avatar, displayOptions);
		nameTxt.setText(roleName);
		if (gameOnline == 1) {
			serverIconIv.setImageResource(R.drawable.zone_server_state_1);
		}
		else {
			serverIconIv.setImageResource(R.drawable.zone_server_state_2);
		}

		// An empty area name shows the server name alone. Otherwise the card shows "area server",
		// joined by one space.
		if ("".equals(areaName)) {
			serverNameTxt.setText(serverName);
		}
		else {
			serverNameTxt.setText(areaName + " " + serverName);
		}

		careerTxt.setText(careerName);
		// The level gets the "Lv" prefix, e.g. "30" becomes "Lv30".
		levelTxt.setText("Lv" + level);
		bangpaiTxt.setText(guild);

		if (style == 1) {
			bindTotalStats();
		}
		else {
			ImageView bangpai = (ImageView) findViewById(R.id.iv_club);
			ImageView legend = (ImageView) findViewById(R.id.iv_bangpai);
			TextView officialName = (TextView) findViewById(R.id.tgt_myrole_tv_officialPosName);
			// The block runs only when the layout has the club, legend and official name views. It
			// shows the ic_bangpai legend and gives the level view the ic_qqxuanwu_level
			// background.
			if (null != bangpai && null != legend && null != officialName) {
				bangpai.setVisibility(View.GONE);
				legend.setVisibility(View.VISIBLE);
				legend.setBackgroundResource(R.drawable.ic_bangpai);
				officialName.setVisibility(View.GONE);
				levelIV.setBackgroundResource(0);
				levelIV.setBackgroundResource(R.drawable.ic_qqxuanwu_level);
			}
		}
	}

	/**
	 * 详细统计数据
	 */
	private void bindTotalStats() {

		// These three values are read without a fallback and written straight into their matching
		// stat views.
		String fame = roleData.optString("fame");
		String crownScore = roleData.optString("crownScore");
		String guildContrib = roleData.optString("guildContrib");
		TextView fameTv = (TextView) findViewById(R.id.tgt_myrole_total_fame);
		TextView crownScoreTv = (TextView) findViewById(R.id.tgt_myrole_tv_crown_score);
		TextView guildContribTv = (TextView) findViewById(R.id.tgt_myrole_tv_guild_contrib);
		fameTv.setText(fame + "");
		crownScoreTv.setText(crownScore + "");
		guildContribTv.setText(guildContrib + "");
		View gapTop = findViewById(R.id.gaptop);
		View gapBottom = findViewById(R.id.gapbottom);
		// Both spacers are hidden before the checks, so a repeated bind cannot leave one showing
		// from earlier data.
		gapTop.setVisibility(View.GONE);
		gapBottom.setVisibility(View.GONE);
		// The top spacer shows only when roleType is 0.
		if (roleType == 0) {
			gapTop.setVisibility(View.VISIBLE);
		}
		// The bottom spacer shows when roleType equals serverId minus 1, e.g. roleType 1 and
		// serverId 2. A positive selectedIndex sets its height in pixels.
		if (roleType == (serverId - 1)) {
			gapBottom.setVisibility(View.VISIBLE);
			if (selectedIndex > 0) {
				gapBottom.getLayoutParams().height = selectedIndex;
			}
		}
	}
}
