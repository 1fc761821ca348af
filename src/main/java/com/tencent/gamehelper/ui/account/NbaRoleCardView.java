/*
 * Fills an NBA role card from the inherited roleData fields. getLayoutId picks the layout by
 * style. bindSubViews reads the role fields and sets the avatar, name, online icon, server label,
 * job, level and club. It then either fills the stats block (style 1) or adjusts the club and
 * badge icons. bindTotalStats also shows or hides top and bottom spacer views using the inherited
 * roleType, serverId and selectedIndex values.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.CircleImageView;

/**
 * NBA角色卡
 */
public class NbaRoleCardView extends BaseRoleCardView {

	public NbaRoleCardView(Context context, int style) {
		super(context, style);
	}

	@Override
	protected int getLayoutId() {
		// Style 0 uses the shared home list row layout. Any other value uses the NBA layout,
		// though only style 1 fills the stats below.
		return style == 0 ? R.layout.home_role_list_item : R.layout.item_nba_role;
	}

	@Override
	protected void bindSubViews() {
		String roleName = roleData.optString("roleName", "");
		String level = roleData.optString("level", "");
		String jobName = roleData.optString("jobName", "");
		String jobShortName = roleData.optString("jobShortName", "");
		int gameOnline = roleData.optInt("gameOnline", 0);
		String roleIcon = roleData.optString("roleIcon", "");
		String clubName = roleData.optString("clubName", "");
		roleData.optInt("areaId");
		String areaName = roleData.optString("areaName", "");
		roleData.optInt("serverId");
		String serverName = roleData.optString("serverName", "");

		CircleImageView avatar = (CircleImageView) findViewById(R.id.tgt_myrole_iv_role_icon);
		TextView nameTxt = (TextView) findViewById(R.id.tgt_myrole_tv_role_name);
		ImageView serverIconIv = (ImageView) findViewById(R.id.tgt_myrole_iv_server);
		TextView serverNameTxt = (TextView) findViewById(R.id.tgt_myrole_tv_server);
		TextView careerTxt = (TextView) findViewById(R.id.tgt_myrole_iv_level);
		TextView levelTxt = (TextView) findViewById(R.id.tgt_myrole_tv_level);
		TextView profTxt = (TextView) findViewById(R.id.tgt_myrole_tv_career);
		TextView bangpaiTxt = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);

		ImageLoader.getInstance().displayImage(roleIcon, avatar, displayOptions);
		nameTxt.setText(roleName);
		// Only a gameOnline value of exactly 1 counts as online. A missing key falls back to 0 and
		// shows the other icon.
		if (gameOnline == 1) {
			serverIconIv.setImageResource(R.drawable.zone_server_state_1);
		}
		else {
			serverIconIv.setImageResource(R.drawable.zone_server_state_2);
		}
		// An empty server name shows the area alone. Otherwise area and server are joined by one
		// space, e.g. area "East" and server "3" give "East 3".
		if ("".equals(serverName)) {
			serverNameTxt.setText(areaName);
		}
		else {
			serverNameTxt.setText(areaName + " " + serverName);
		}
		careerTxt.setText(jobShortName);
		// The level is appended as is, so "25" shows as "Lv25" and a missing level shows just
		// "Lv".
		levelTxt.setText("Lv" + level);
		profTxt.setText(jobName);

		bangpaiTxt.setText(clubName);

		if (style == 1) {
			bindTotalStats();
		}
		else {
			ImageView bangpai = (ImageView) findViewById(R.id.iv_club);
			ImageView legend = (ImageView) findViewById(R.id.iv_bangpai);
			TextView officialName = (TextView) findViewById(R.id.tgt_myrole_tv_officialPosName);
			// findViewById returns null when the inflated layout lacks an id, so these icons
			// change only when all three views exist. Here the club icon is shown, and the legend
			// icon and official name are hidden.
			if (null != bangpai && null != legend && null != officialName) {
				bangpai.setVisibility(View.VISIBLE);
				legend.setVisibility(View.GONE);
				officialName.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * 详细统计数据
	 */
	private void bindTotalStats() {
		String winRate = roleData.optString("winRate");
		String winCount = roleData.optString("winCount");// 总获胜场次
		String posName = roleData.optString("posName", "");

		TextView winTv = (TextView) findViewById(R.id.tgt_myrole_total_win);
		TextView winRateTv = (TextView) findViewById(R.id.tgt_myrole_tv_win_rate);
		TextView jobTv = (TextView) findViewById(R.id.tgt_myrole_tv_job);

		View gapTop = findViewById(R.id.gaptop);
		View gapBottom = findViewById(R.id.gapbottom);
		// Both spacers are hidden first, so each bind starts hidden and only the checks below can
		// show them again.
		gapTop.setVisibility(View.GONE);
		gapBottom.setVisibility(View.GONE);
		winTv.setText(winCount + "");
		// A percent sign is appended to the win rate, e.g. "56" shows as "56%".
		winRateTv.setText(winRate + "%");
		if (TextUtils.isEmpty(posName)) {
			// With no position name, the star is removed and the text is left unchanged.
			jobTv.setCompoundDrawables(null, null, null, null);
		}
		else {
			jobTv.setText(posName);
			Drawable drawable = getResources().getDrawable(R.drawable.star);
			// setCompoundDrawables draws nothing without bounds, so the star is sized to its
			// minimum width and height first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			jobTv.setCompoundDrawables(drawable, null, null, null);
		}

		// The top spacer appears only when roleType is 0.
		if (roleType == 0) {
			gapTop.setVisibility(View.VISIBLE);
		}
		// The bottom spacer appears when roleType equals serverId minus 1, e.g. roleType 4 with
		// serverId 5. A positive selectedIndex then becomes its height in pixels.
		if (roleType == (serverId - 1)) {
			gapBottom.setVisibility(View.VISIBLE);
			if (selectedIndex > 0) {
				gapBottom.getLayoutParams().height = selectedIndex;
			}
		}
	}

}
