/*
 * Binds one role's JSON fields into a card whose layout follows cardStyle: style 0 reuses the
 * shared home list layout, and any other style uses this game's own layout. bindData fills the
 * common header: icon, name, online state, server, level and registration month. It then calls
 * bindStats for style 1. For every other style it hides the shared layout's club, guild and
 * position views and swaps in this game's icons. bindStats writes the stat texts and shows spacers
 * by the inherited position, itemCount and bottomGapHeight fields.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.util.TimeUtils;
import com.tencent.gamehelper.view.CircleImageView;

public class SZHaoJieRoleCardView extends BaseRoleCardView {

	public SZHaoJieRoleCardView(Context context, int style) {
		super(context, style);
	}

	@Override
	protected int getItemLayout() {
		// Style 0 returns the shared home list layout, and any other value, including 1, returns
		// the game-specific one, so every findViewById in bindData resolves against whichever
		// layout is returned here.
		if (cardStyle == 0) {
			return R.layout.home_role_list_item;
		}
		return R.layout.item_haojie_role;
	}

	@Override
	protected void bindData() {
		String roleName = roleData.optString("roleName", "");
		String roleIcon = roleData.optString("roleIcon", "");
		String level = roleData.optString("level", "");
		roleData.optString("tier", "");
		int gameOnline = roleData.optInt("gameOnline", 0);
		String createTime = roleData.optString("createTime", "");
		String areaName = roleData.optString("areaName", "");
		String serverName = roleData.optString("serverName", "");

		CircleImageView roleIcon_iv = (CircleImageView) findViewById(R.id.tgt_myrole_iv_role_icon);
		TextView roleName_tv = (TextView) findViewById(R.id.tgt_myrole_tv_role_name);
		ImageView server_iv = (ImageView) findViewById(R.id.tgt_myrole_iv_server);
		TextView server_tv = (TextView) findViewById(R.id.tgt_myrole_tv_server);
		TextView level_tv = (TextView) findViewById(R.id.tgt_myrole_tv_level);
		TextView career_tv = (TextView) findViewById(R.id.tgt_myrole_tv_career);
		TextView reg_time_tv = (TextView) findViewById(R.id.tgt_myrole_tv_reg_time);

		ImageLoader.getInstance().displayImage(roleIcon, roleIcon_iv, iconOptions);
		roleName_tv.setText(roleName);
		// Only a gameOnline of exactly 1 shows state_1; 0, a missing key (default 0) or any other
		// number shows state_2.
		if (gameOnline == 1) {
			server_iv.setImageResource(R.drawable.zone_server_state_1);
		} else {
			server_iv.setImageResource(R.drawable.zone_server_state_2);
		}
		// An empty area gives the server name alone; otherwise area "East" and server "S3" become
		// "East S3".
		if ("".equals(areaName)) {
			server_tv.setText(serverName);
		} else {
			server_tv.setText(areaName + " " + serverName);
		}
		// An empty level leaves the level text unchanged; "45" is shown as "Lv45".
		if (!TextUtils.isEmpty(level)) {
			level_tv.setText("Lv" + level);
		}
		
		//注册时间
		int[] regTimes = TimeUtils.parseIntArray(createTime, "-");
		// Both the first and second parsed values must be non-zero. With 2016 and 5, the year
		// becomes "2016".substring(2,4) = "16", so the string is formatted with 16 and 5;
		// substring needs a year of at least four digits.
		if(regTimes[0] != 0 && regTimes[1] != 0){
			int year = Integer.parseInt((regTimes[0] + "").substring(2,4));
			reg_time_tv.setText(getResources().getString(R.string.home_role_card_reg_time,year,regTimes[1]));
		}
		
		// Style 1 fills the stat rows; every other style takes the else branch, even when it
		// returned the game-specific layout.
		if (cardStyle == 1) {
			bindStats();
		} else {
			//切换style
			ImageView iv_club = (ImageView) findViewById(R.id.iv_club);
			ImageView iv_bangpai = (ImageView) findViewById(R.id.iv_bangpai);
			View tv_bangpai_txt = findViewById(R.id.tgt_myrole_tv_bangpai);
			ImageView iv_regTime = (ImageView) findViewById(R.id.iv_regTime);
			TextView tv_officialPosName = (TextView) findViewById(R.id.tgt_myrole_tv_officialPosName);
			TextView tv_level = (TextView) findViewById(R.id.tgt_myrole_iv_level);
			// Changes happen only when the five checked views are all found in the current layout;
			// then the registration row is shown and the level badge gets this game's background.
			if(iv_club != null && iv_bangpai != null && tv_bangpai_txt != null && tv_officialPosName != null && tv_level != null){
				iv_club.setVisibility(View.GONE);
				iv_bangpai.setVisibility(View.GONE);
				tv_bangpai_txt.setVisibility(View.GONE);
				reg_time_tv.setVisibility(View.VISIBLE);
				iv_regTime.setVisibility(View.VISIBLE);
				iv_regTime.setBackgroundResource(0);
				iv_regTime.setBackgroundResource(R.drawable.ic_register_light);
				tv_officialPosName.setVisibility(View.GONE);
				tv_level.setBackgroundResource(0);
				tv_level.setBackgroundResource(R.drawable.ic_haojie_level_light);
			}
		}
	}

	private void bindStats() {
		String totalHeroNum = roleData.optString("heroNum");
		String heroSkinNum = roleData.optString("skinNum");
		String winRate = roleData.optString("winRate");
		String totalKill = roleData.optString("killNum");

		TextView total_heroPoint_tv = (TextView) findViewById(R.id.tgt_myrole_total_heroPoint);
		TextView total_skinNum_tv = (TextView) findViewById(R.id.tgt_myrole_total_skinNum);
		TextView win_rate_tv = (TextView) findViewById(R.id.tgt_myrole_win_rate);
		TextView total_kill_tv = (TextView) findViewById(R.id.tgt_myrole_kill_num);
		View gaptop = findViewById(R.id.gaptop);
		View gapbottom = findViewById(R.id.gapbottom);

		// Both spacers start hidden, then the first item shows the top one and the last item the
		// bottom one; a one-item list shows both.
		gaptop.setVisibility(View.GONE);
		gapbottom.setVisibility(View.GONE);
		
		total_heroPoint_tv.setText(totalHeroNum);
		total_skinNum_tv.setText(heroSkinNum);
		win_rate_tv.setText(winRate);
		total_kill_tv.setText(totalKill);

		if (position == 0) {
			gaptop.setVisibility(View.VISIBLE);
		}
		if (position == itemCount - 1) {
			gapbottom.setVisibility(View.VISIBLE);
			// A bottomGapHeight of 0 or less keeps the layout's own height for the bottom spacer.
			if (bottomGapHeight > 0) {
				gapbottom.getLayoutParams().height = bottomGapHeight;
			}
		}
	}

}
