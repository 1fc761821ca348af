/*
 * Fills a role card for the QiangShenJi game from the inherited roleData fields. The layout is
 * chosen by style. bindSubViews sets the avatar, name, online icon, server label, career, level
 * and guild. With style 1 it fills score, kill, kd and assist views and arranges the spacers.
 * Otherwise it sets the guild legend and a game-specific level badge when all needed views exist.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.CircleImageView;

/**
 * 枪神纪角色卡
 */
public class QiangShenJiRoleCardView extends BaseRoleCardView {

	public QiangShenJiRoleCardView(Context context, int style) {
		super(context, style);
	}

	@Override
	protected int getLayoutId() {
		// Style 0 reuses the home list row layout. Any other style uses the QiangShenJi layout.
		return style == 0 ? R.layout.home_role_list_item : R.layout.item_qiangshenji_role;
	}

	@Override
	protected void bindSubViews() {
		String roleName = roleData.optString("roleName", "");
		String roleIcon = roleData.optString("roleIcon", "");// 头像
		String level = roleData.optString("level", "");
		String careerName = roleData.optString("careerName", "");
		int gameOnline = roleData.optInt("gameOnline", 0);
		// This card reads the guild from the "guildName" key and shows it in the bangpai text
		// view.
		String guild = roleData.optString("guildName", "");// 队名

		String areaName = roleData.optString("areaName", "");// 大区名
		String serverName = roleData.optString("serverName", "");// 小区名

		CircleImageView avatar = (CircleImageView) findViewById(R.id.tgt_myrole_iv_role_icon);
		TextView nameTxt = (TextView) findViewById(R.id.tgt_myrole_tv_role_name);
		ImageView serverIconIv = (ImageView) findViewById(R.id.tgt_myrole_iv_server);
		TextView serverNameTxt = (TextView) findViewById(R.id.tgt_myrole_tv_server);
		TextView levelTxt = (TextView) findViewById(R.id.tgt_myrole_tv_level);
		TextView careerTxt = (TextView) findViewById(R.id.tgt_myrole_tv_career);
		TextView bangpaiTxt = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);

		ImageLoader.getInstance().displayImage(roleIcon, avatar, displayOptions);
		nameTxt.setText(roleName);
		if (gameOnline == 1) {
			serverIconIv.setImageResource(R.drawable.zone_server_state_1);
		}
		else {
			serverIconIv.setImageResource(R.drawable.zone_server_state_2);
		}

		// An empty area name shows only the server name. Otherwise the label is "area server",
		// joined by one space.
		if ("".equals(areaName)) {
			serverNameTxt.setText(serverName);
		}
		else {
			serverNameTxt.setText(areaName + " " + serverName);
		}

		careerTxt.setText(careerName);
		// The level is prefixed with "Lv", so "18" shows as "Lv18".
		levelTxt.setText("Lv" + level);
		bangpaiTxt.setText(guild);

		if (style == 1) {
			bindTotalStats();
		}
		else {
			ImageView bangpai = (ImageView) findViewById(R.id.iv_club);
			ImageView legend = (ImageView) findViewById(R.id.iv_bangpai);
			TextView officialName = (TextView) findViewById(R.id.tgt_myrole_tv_officialPosName);
			TextView levelIV = (TextView) findViewById(R.id.tgt_myrole_iv_level);
			// All four views, including the level badge, must be present in the inflated layout
			// before any of them is changed.
			if (null != bangpai && null != legend && null != officialName && null != levelIV) {
				bangpai.setVisibility(View.GONE);
				legend.setVisibility(View.VISIBLE);
				legend.setBackgroundResource(R.drawable.ic_bangpai);
				officialName.setVisibility(View.GONE);
				// The level badge background is cleared first and then set to ic_qsj_level.
				levelIV.setBackgroundResource(0);
				levelIV.setBackgroundResource(R.drawable.ic_qsj_level);
			}
		}
	}

	/**
	 * 详细统计数据
	 */
	private void bindTotalStats() {

		// The assist count is read from the "assitCount" key exactly as spelled. All four values
		// are read without a fallback.
		String jiFen = roleData.optString("jiFen");
		String assitCount = roleData.optString("assitCount");
		String killCount = roleData.optString("killCount");
		String kd = roleData.optString("kd");
		TextView jifenTv = (TextView) findViewById(R.id.tgt_myrole_total_jifenPoint);
		TextView killTv = (TextView) findViewById(R.id.tgt_myrole_total_killPoint);
		TextView kdTv = (TextView) findViewById(R.id.tgt_myrole_total_kdPoint);
		TextView assistTv = (TextView) findViewById(R.id.tgt_myrole_total_assistPoint);
		View gapTop = findViewById(R.id.gaptop);
		View gapBottom = findViewById(R.id.gapbottom);
		// The spacers are reset to hidden, so only the current roleType can reveal them.
		gapTop.setVisibility(View.GONE);
		gapBottom.setVisibility(View.GONE);
		jifenTv.setText(jiFen + "");
		killTv.setText(killCount + "");
		kdTv.setText(kd + "");
		assistTv.setText(assitCount + "");
		// The top spacer is shown only when roleType is 0.
		if (roleType == 0) {
			gapTop.setVisibility(View.VISIBLE);
		}
		// The bottom spacer shows when roleType is one less than serverId. Its height is replaced
		// by selectedIndex pixels only when that value is above 0.
		if (roleType == (serverId - 1)) {
			gapBottom.setVisibility(View.VISIBLE);
			if (selectedIndex > 0) {
				gapBottom.getLayoutParams().height = selectedIndex;
			}
		}
	}

}
