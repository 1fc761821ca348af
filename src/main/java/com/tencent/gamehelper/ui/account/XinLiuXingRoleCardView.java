/*
 * Binds one role of this game into a card, using the shared home list layout for style 0 and this
 * game's layout otherwise. bindData fills icon, name, online state, server, level, the exp value,
 * and a gender text with a matching icon. It then calls bindStats for style 1; for other styles it
 * hides the shared layout's club, guild and position views and shows the gender views. bindStats
 * writes the gold, yuanBao and tp values and shows list spacers at the first and last positions.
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

public class XinLiuXingRoleCardView extends BaseRoleCardView {

	public XinLiuXingRoleCardView(Context context, int style) {
		super(context, style);
	}

	@Override
	protected int getItemLayout() {
		if (cardStyle == 0) {
			return R.layout.home_role_list_item;
		}
		return R.layout.item_xinliuxing_role;
	}

	@Override
	protected void bindData() {
		String roleName = roleData.optString("roleName", "");
		String roleIcon = roleData.optString("roleIcon", "");
		String level = roleData.optString("level", "");
		String strRank = roleData.optString("exp", "");
		int gameOnline = roleData.optInt("gameOnline", 0);
		String gender = roleData.optString("gender", "");
		String areaName = roleData.optString("areaName", "");
		String serverName = roleData.optString("serverName", "");

		CircleImageView roleIcon_iv = (CircleImageView) findViewById(R.id.tgt_myrole_iv_role_icon);
		TextView roleName_tv = (TextView) findViewById(R.id.tgt_myrole_tv_role_name);
		ImageView server_iv = (ImageView) findViewById(R.id.tgt_myrole_iv_server);
		TextView server_tv = (TextView) findViewById(R.id.tgt_myrole_tv_server);
		TextView level_tv = (TextView) findViewById(R.id.tgt_myrole_tv_level);
		TextView rank_tv = (TextView) findViewById(R.id.tgt_myrole_tv_career);
		TextView gender_tv = (TextView) findViewById(R.id.tgt_myrole_tv_gender);
		ImageView iv_gender = (ImageView) findViewById(R.id.tgt_myrole_iv_gender);
		
		ImageLoader.getInstance().displayImage(roleIcon, roleIcon_iv, iconOptions);
		roleName_tv.setText(roleName);
		// gameOnline exactly 1 picks state_1; 0, a missing key or any other value picks state_2.
		if (gameOnline == 1) {
			server_iv.setImageResource(R.drawable.zone_server_state_1);
		} else {
			server_iv.setImageResource(R.drawable.zone_server_state_2);
		}
		if ("".equals(areaName)) {
			server_tv.setText(serverName);
		} else {
			server_tv.setText(areaName + " " + serverName);
		}
		// The career text view shows the exp value here, with an empty default when the key is
		// missing.
		rank_tv.setText(strRank);			
		if (!TextUtils.isEmpty(level)) {
			level_tv.setText("Lv" + level);
		}
		gender_tv.setText(gender);
		// Only the exact string "女" picks xuanwu0; an empty gender, which is the default, or any
		// other value picks xuanwu1.
		if (gender.equals("女")) {
			iv_gender.setBackgroundResource(R.drawable.xuanwu0);
		}else{
			iv_gender.setBackgroundResource(R.drawable.xuanwu1);
		}
		
		if (cardStyle == 1) {
			bindStats();
		} else {
			//切换style
			ImageView iv_club = (ImageView) findViewById(R.id.iv_club);
			ImageView iv_bangpai = (ImageView) findViewById(R.id.iv_bangpai);
			View tv_bangpai_txt = findViewById(R.id.tgt_myrole_tv_bangpai);//帮派
			TextView tv_officialPosName = (TextView) findViewById(R.id.tgt_myrole_tv_officialPosName);
			TextView tv_level = (TextView) findViewById(R.id.tgt_myrole_iv_level);
			// Runs only when the shared layout supplies all five checked views. The gender views
			// were found earlier in bindData and are made visible here, and the level badge is
			// switched to this game's background.
			if(iv_club != null && iv_bangpai != null && tv_bangpai_txt != null && tv_officialPosName != null && tv_level != null){
				iv_club.setVisibility(View.GONE);
				iv_bangpai.setVisibility(View.GONE);
				tv_bangpai_txt.setVisibility(View.GONE);
				gender_tv.setVisibility(View.VISIBLE);
				iv_gender.setVisibility(View.VISIBLE);
				tv_officialPosName.setVisibility(View.GONE);
				tv_level.setBackgroundResource(0);
				tv_level.setBackgroundResource(R.drawable.ic_xinliuxing_level_light);
			}
		}
	}

	private void bindStats() {
		String gold = roleData.optString("gold");
		String yuanBao = roleData.optString("yuanBao");
		String tp = roleData.optString("tp");

		TextView gold_tv = (TextView) findViewById(R.id.tgt_myrole_total_gold);
		TextView yuanbao_tv = (TextView) findViewById(R.id.tgt_myrole_total_yuanbao);
		TextView tp_tv = (TextView) findViewById(R.id.tgt_myrole_tp);
		
		View gaptop = findViewById(R.id.gaptop);
		View gapbottom = findViewById(R.id.gapbottom);

		// Both spacers are hidden first, so an item that is neither first nor last shows neither.
		gaptop.setVisibility(View.GONE);
		gapbottom.setVisibility(View.GONE);
		
		gold_tv.setText(gold +"");
		yuanbao_tv.setText(yuanBao);
		tp_tv.setText(tp);

		if (position == 0) {
			gaptop.setVisibility(View.VISIBLE);
		}
		// In a one-item list, position 0 equals itemCount - 1, so both spacers show;
		// bottomGapHeight is applied only when positive.
		if (position == itemCount - 1) {
			gapbottom.setVisibility(View.VISIBLE);
			if (bottomGapHeight > 0) {
				gapbottom.getLayoutParams().height = bottomGapHeight;
			}
		}
	}

}
