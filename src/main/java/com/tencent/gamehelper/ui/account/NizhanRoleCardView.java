/*
 * Fills a role card for the Nizhan game from the inherited roleData fields. The layout is chosen
 * by style. bindSubViews sets the avatar, name, online icon, server label, level, job name, clan
 * and a job badge looked up by job number. With style 1 it fills four stat views and spacers.
 * Otherwise it shows the clan legend icon when the layout has those views.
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
 * 逆战职业角色卡
 */
public class NizhanRoleCardView extends BaseRoleCardView {

	public NizhanRoleCardView(Context context, int style) {
		super(context, style);
	}

	@Override
	protected int getLayoutId() {
		// Style 0 reuses the home list row layout. Every other style uses the Nizhan layout.
		return style == 0 ? R.layout.home_role_list_item : R.layout.item_nizhan_role;
	}

	@Override
	protected void bindSubViews() {
		String roleName = roleData.optString("roleName", "");
		// The job number has no fallback other than 0. It only forms the badge lookup key further
		// down.
		final int job = roleData.optInt("job", 0);
		String level = roleData.optString("level", "");
		String jobName = roleData.optString("jobName", "");
		int gameOnline = roleData.optInt("gameOnline", 0);
		String roleIcon = roleData.optString("roleIcon", "");
		String serverName = roleData.optString("serverName", "");
		String clanName = roleData.optString("clanName", "");
		TextView bangpaiTxt = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);

		CircleImageView avatar = (CircleImageView) findViewById(R.id.tgt_myrole_iv_role_icon);
		TextView nameTxt = (TextView) findViewById(R.id.tgt_myrole_tv_role_name);
		ImageView serverIconIv = (ImageView) findViewById(R.id.tgt_myrole_iv_server);
		TextView serverNameTxt = (TextView) findViewById(R.id.tgt_myrole_tv_server);
		TextView careerTxt = (TextView) findViewById(R.id.tgt_myrole_iv_level);
		TextView levelTxt = (TextView) findViewById(R.id.tgt_myrole_tv_level);
		TextView profTxt = (TextView) findViewById(R.id.tgt_myrole_tv_career);

		ImageLoader.getInstance().displayImage(roleIcon, avatar, displayOptions);
		nameTxt.setText(roleName);
		if (gameOnline == 1) {
			serverIconIv.setImageResource(R.drawable.zone_server_state_1);
		}
		else {
			serverIconIv.setImageResource(R.drawable.zone_server_state_2);
		}

		String areaName = roleData.optString("areaName", "");
		// Unlike the NBA card, an empty area name shows the server name alone. Otherwise the card
		// shows "area server", joined by one space.
		if ("".equals(areaName)) {
			serverNameTxt.setText(serverName);
		}
		else {
			serverNameTxt.setText(areaName + " " + serverName);
		}
		levelTxt.setText("Lv" + level);
		profTxt.setText(jobName);

		// The clan name goes into the shared bangpai text view.
		bangpaiTxt.setText(clanName + "");

		if (gameOnline == 1) {
			serverIconIv.setImageResource(R.drawable.zone_server_state_1);
		}
		else {
			serverIconIv.setImageResource(R.drawable.zone_server_state_2);
		}

		// The badge key is "nz" plus the job number, e.g. job 3 looks up "nz3". When the map holds
		// no entry for that key, the nz1 drawable is used instead.
		if ((Integer) AvatarResourceMap.drawableIdsByName.get("nz" + job) != null) {
			careerTxt.setBackgroundResource((Integer) AvatarResourceMap.drawableIdsByName.get("nz" + job));
		}
		else {
			careerTxt.setBackgroundResource(R.drawable.nz1);
		}

		if (style == 1) {
			bindTotalStats();
		}
		else {
			ImageView bangpai = (ImageView) findViewById(R.id.iv_club);
			ImageView legend = (ImageView) findViewById(R.id.iv_bangpai);
			TextView officialName = (TextView) findViewById(R.id.tgt_myrole_tv_officialPosName);
			// The icons change only when the inflated layout contains all three views. Here the
			// legend icon shows ic_club_cod, and the club icon and official name are hidden.
			if (null != bangpai && null != legend && null != officialName) {
				bangpai.setVisibility(View.GONE);
				legend.setVisibility(View.VISIBLE);
				legend.setBackgroundResource(R.drawable.ic_club_cod);
				officialName.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 详细统计数据
	 */
	private void bindTotalStats() {
		// Values map to views by these pairs: kill goes to the jifen view, winRate to the
		// individual ranking view, winCount to the ranking view, and kd to the kd view.
		String winRate = roleData.optString("winRate", "");
		String winCount = roleData.optString("winCount");
		String kill = roleData.optString("kill");
		String kd = roleData.optString("kd");
		TextView jifenTv = (TextView) findViewById(R.id.tgt_myrole_total_jifen);
		TextView rankingTv = (TextView) findViewById(R.id.tgt_myrole_total_ranking);
		TextView individualRankingTv = (TextView) findViewById(R.id.tgt_myrole_total_individualRanking);
		TextView kdTv = (TextView) findViewById(R.id.tgt_myrole_total_kd);

		View gapTop = findViewById(R.id.gaptop);
		View gapBottom = findViewById(R.id.gapbottom);
		// Spacers start hidden on every bind, so only the conditions below decide whether they
		// show.
		gapTop.setVisibility(View.GONE);
		gapBottom.setVisibility(View.GONE);
		jifenTv.setText(kill + "");
		individualRankingTv.setText(winRate + "");
		rankingTv.setText(winCount + "");
		kdTv.setText(kd + "");

		// The top spacer is shown only for roleType 0.
		if (roleType == 0) {
			gapTop.setVisibility(View.VISIBLE);
		}
		// The bottom spacer shows when roleType is one less than serverId. Its height becomes
		// selectedIndex pixels only when that value is positive.
		if (roleType == (serverId - 1)) {
			gapBottom.setVisibility(View.VISIBLE);
			if (selectedIndex > 0) {
				gapBottom.getLayoutParams().height = selectedIndex;
			}
		}
	}
}
