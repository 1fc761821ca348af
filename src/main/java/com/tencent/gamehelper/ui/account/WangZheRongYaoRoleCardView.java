/*
 * Binds one role of this game into a card: style 0 reuses the shared home list layout, and other
 * styles use this game's layout. bindData fills name, icon, online badge, server, career, level,
 * guild and a rank badge chosen by job. It then calls bindStats for style 1, or otherwise
 * reconfigures the shared layout's club, guild and position views. bindStats writes win rate,
 * match count and owned/total hero and skin counts, and shows spacers above the first and below
 * the last list item.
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

public class WangZheRongYaoRoleCardView extends BaseRoleCardView {

	public WangZheRongYaoRoleCardView(Context context, int style) {
		super(context, style);
	}

	@Override
	protected int getItemLayout() {
		if (cardStyle == 0) {
			return R.layout.home_role_list_item;
		}
		return R.layout.item_wangzherongyao_role;
	}

	@Override
	protected void bindData() {
		String roleName = roleData.optString("roleName", "");
		String roleIcon = roleData.optString("roleIcon", "");
		String level = roleData.optString("level", "");
		String strCareer = roleData.optString("jobName", "");
		int gameOnline = roleData.optInt("gameOnline", 0);
		String areaName = roleData.optString("areaName", "");
		String serverName = roleData.optString("serverName", "");
		String strBangPai = roleData.optString("guild", "");
		int job = roleData.optInt("job", 0);

		CircleImageView roleIcon_iv = (CircleImageView) findViewById(R.id.tgt_myrole_iv_role_icon);
		TextView roleName_tv = (TextView) findViewById(R.id.tgt_myrole_tv_role_name);
		ImageView server_iv = (ImageView) findViewById(R.id.tgt_myrole_iv_server);
		TextView server_tv = (TextView) findViewById(R.id.tgt_myrole_tv_server);
		TextView level_tv = (TextView) findViewById(R.id.tgt_myrole_tv_level);
		TextView career_tv = (TextView) findViewById(R.id.tgt_myrole_tv_career);
		TextView bangPai_tv = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);
		TextView rank_tv = (TextView) findViewById(R.id.tgt_myrole_iv_level);
		
		ImageLoader.getInstance().displayImage(roleIcon, roleIcon_iv, iconOptions);
		roleName_tv.setText(roleName);
		// Online state here swaps the view's background rather than its image: light when
		// gameOnline is exactly 1, dark for 0, a missing key or anything else.
		if (gameOnline == 1) {
			server_iv.setBackgroundResource(R.drawable.ic_wangzherongyao_light);
		} else {
			server_iv.setBackgroundResource(R.drawable.ic_wangzherongyao_dark);
		}
		// An empty area shows the server alone; otherwise area and server are joined by one space.
		if ("".equals(areaName)) {
			server_tv.setText(serverName);
		} else {
			server_tv.setText(areaName + " " + serverName);
		}

		career_tv.setText(strCareer);
		// The level text changes only when level is non-empty, e.g. "30" becomes "Lv30".
		if (!TextUtils.isEmpty(level)) {
			level_tv.setText("Lv" + level);
		}
		bangPai_tv.setText(strBangPai);
		// The rank badge key is "wzry" plus the job number, e.g. job 7 gives "wzry7". A missing
		// job reads as 0, and a key absent from the map falls back to the default light level
		// badge.
		Integer mapResText = (Integer) RankIconMap.iconResMap.get("wzry" + job);
		if (mapResText != null) {
			rank_tv.setBackgroundResource(mapResText);
		} else {
			rank_tv.setBackgroundResource(R.drawable.ic_wangzherongyao_level_light);
		}
		if (cardStyle == 1) {
			bindStats();
		} else {
			//切换style
			ImageView iv_club = (ImageView) findViewById(R.id.iv_club);
			ImageView iv_bangpai = (ImageView) findViewById(R.id.iv_bangpai);
			TextView tv_officialPosName = (TextView) findViewById(R.id.tgt_myrole_tv_officialPosName);
			// Only when all three views exist in the current layout are the club icon and position
			// text hidden and the guild icon shown beside the guild text.
			if(iv_club != null && iv_bangpai != null && tv_officialPosName != null){
				iv_club.setVisibility(View.GONE);
				iv_bangpai.setVisibility(View.VISIBLE);
				iv_bangpai.setBackgroundResource(R.drawable.ic_bangpai);
				tv_officialPosName.setVisibility(View.GONE);
			}
		}
	}

	private void bindStats() {
		String winRate = roleData.optString("winRate");
		String heroNum = roleData.optString("heroNum");
		String totalHeroNum = roleData.optString("totalHeroNum");
		String totalCount = roleData.optString("totalCount");
		String skinNum = roleData.optString("skinNum");
		String totalSkinNum = roleData.optString("totalSkinNum");

		TextView win_rate_tv = (TextView) findViewById(R.id.tgt_myrole_tv_win_rate);
		TextView total_count_tv = (TextView) findViewById(R.id.tgt_myrole_tv_play_num);
		TextView hero_num_tv = (TextView) findViewById(R.id.tgt_myrole_tv_hero_num);
		TextView skin_num_tv = (TextView) findViewById(R.id.tgt_myrole_tv_skin_num);
		View gaptop = findViewById(R.id.gaptop);
		View gapbottom = findViewById(R.id.gapbottom);

		// Spacers reset to hidden before the position checks, so only the first and last items
		// show them.
		gaptop.setVisibility(View.GONE);
		gapbottom.setVisibility(View.GONE);
		
		win_rate_tv.setText( winRate);
		// Counts are shown as owned over total, e.g. heroNum "12" and totalHeroNum "60" give
		// "12/60".
		hero_num_tv.setText(heroNum +"/" + totalHeroNum);
		total_count_tv.setText(totalCount);
		skin_num_tv.setText(skinNum +"/"+totalSkinNum);

		if (position == 0) {
			gaptop.setVisibility(View.VISIBLE);
		}
		if (position == itemCount - 1) {
			gapbottom.setVisibility(View.VISIBLE);
			// The bottom spacer height is overridden only for a positive bottomGapHeight.
			if (bottomGapHeight > 0) {
				gapbottom.getLayoutParams().height = bottomGapHeight;
			}
		}
	}

}
