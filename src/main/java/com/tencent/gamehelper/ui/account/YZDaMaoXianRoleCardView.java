/*
 * Binds one role of this game into a card: style 0 uses the shared home list layout, and any other
 * style uses this game's layout. bindData fills icon, name, online state, server, career, level
 * and guild, and picks a rank badge by job. It then calls bindStats for style 1. Otherwise it
 * hides the shared layout's club and position views and shows the guild icon. bindStats looks up
 * four stat text views and toggles the top and bottom spacers by list position.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.CircleImageView;

public class YZDaMaoXianRoleCardView extends BaseRoleCardView {

	public YZDaMaoXianRoleCardView(Context context, int style) {
		super(context, style);
	}

	@Override
	protected int getItemLayout() {
		if (cardStyle == 0) {
			return R.layout.home_role_list_item;
		}
		return R.layout.item_yzdamaoxian_role;
	}

	@Override
	protected void bindData() {
		String roleName = roleData.optString("roleName", "");
		String level = roleData.optString("level", "");
		String strCareer = roleData.optString("jobName", "");
		int gameOnline = roleData.optInt("gameOnline", 0);
		String roleIcon = roleData.optString("roleIcon", "");
		String areaName = roleData.optString("areaName", "");
		String serverName = roleData.optString("serverName", "");
		String strGuild = roleData.optString("guild", "");
		int job = roleData.optInt("job", 0);
		roleData.optInt("guildId", 0);

		TextView bangPai_tv = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);
		CircleImageView roleIcon_iv = (CircleImageView) findViewById(R.id.tgt_myrole_iv_role_icon);
		TextView roleName_tv = (TextView) findViewById(R.id.tgt_myrole_tv_role_name);
		ImageView server_iv = (ImageView) findViewById(R.id.tgt_myrole_iv_server);
		TextView server_tv = (TextView) findViewById(R.id.tgt_myrole_tv_server);
		TextView career_tv = (TextView) findViewById(R.id.tgt_myrole_tv_career);
		TextView level_tv = (TextView) findViewById(R.id.tgt_myrole_tv_level);
		TextView rank_tv = (TextView) findViewById(R.id.tgt_myrole_iv_level);

		ImageLoader.getInstance().displayImage(roleIcon, roleIcon_iv, iconOptions);
		roleName_tv.setText(roleName);
		// gameOnline exactly 1 picks state_1; anything else, including the default 0, picks
		// state_2.
		if (gameOnline == 1) {
			server_iv.setImageResource(R.drawable.zone_server_state_1);
		} else {
			server_iv.setImageResource(R.drawable.zone_server_state_2);
		}
		// An empty area shows the server alone; otherwise area and server are joined by one space.
		if ("".equals(areaName)) {
			server_tv.setText(serverName);
		} else {
			server_tv.setText(areaName + " " + serverName);
		}

		career_tv.setText(strCareer);
		if (!TextUtils.isEmpty(level)) {
			level_tv.setText("Lv" + level);
		}
		bangPai_tv.setText(strGuild);
		// The key is "yzdmx" plus job, e.g. job 2 gives "yzdmx2". A missing job reads as 0, and an
		// unmapped key falls back to the default light level badge.
		Integer mapResText = (Integer) RankIconMap.iconResMap.get("yzdmx" + job);

		if (mapResText != null) {
			rank_tv.setBackgroundResource(mapResText);
		} else {
			rank_tv.setBackgroundResource(R.drawable.ic_yzdmx_level_light);
		}

		if (cardStyle == 1) {
			bindStats();
		} else {
			// 切换style
			ImageView iv_club = (ImageView) findViewById(R.id.iv_club);
			ImageView iv_bangpai = (ImageView) findViewById(R.id.iv_bangpai);
			TextView tv_officialPosName = (TextView) findViewById(R.id.tgt_myrole_tv_officialPosName);
			// Skipped unless the current layout has all three views; when it does, the club icon
			// and position text are hidden and the guild icon is shown.
			if (iv_club != null && iv_bangpai != null && tv_officialPosName != null) {
				iv_club.setVisibility(View.GONE);
				iv_bangpai.setVisibility(View.VISIBLE);
				iv_bangpai.setBackgroundResource(R.drawable.ic_bangpai);
				tv_officialPosName.setVisibility(View.GONE);
			}
		}
	}

	private void bindStats() {
		
		TextView mTvLadderPoints = (TextView) findViewById(R.id.tgt_myrole_ladderPoints);
		TextView mTvKillNum = (TextView) findViewById(R.id.tgt_myrole_kill_num);
		TextView mTvTotalKd = (TextView) findViewById(R.id.tgt_myrole_total_kd);
		TextView mTvTotalAssistPoint = (TextView) findViewById(R.id.tgt_myrole_total_assistPoint);

		View gaptop = findViewById(R.id.gaptop);
		View gapbottom = findViewById(R.id.gapbottom);

		// Spacers are hidden first; position 0 then shows the top one and position itemCount - 1
		// the bottom one, so a one-item list shows both.
		gaptop.setVisibility(View.GONE);
		gapbottom.setVisibility(View.GONE);

		if (position == 0) {
			gaptop.setVisibility(View.VISIBLE);
		}
		if (position == itemCount - 1) {
			gapbottom.setVisibility(View.VISIBLE);
			// The bottom spacer's layout height is replaced only when bottomGapHeight is positive.
			if (bottomGapHeight > 0) {
				gapbottom.getLayoutParams().height = bottomGapHeight;
			}
		}
	}

}
