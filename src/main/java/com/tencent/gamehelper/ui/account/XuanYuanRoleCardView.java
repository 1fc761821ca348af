/*
 * Draws one role card from the roleData JSON held by BaseRoleCardView. getLayoutId picks the
 * compact list layout for style 0 and the detailed layout for any other style. bindSubViews fills
 * the shared fields, including a registration month parsed from createTime. It then either calls
 * bindExtraInfo for style 1 or restyles the compact layout's icons. bindExtraInfo adds stats and
 * shows top or bottom spacers based on roleType, serverId and selectedIndex.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.util.TimeUtils;
import com.tencent.gamehelper.view.CircleImageView;

public class XuanYuanRoleCardView extends BaseRoleCardView {

	public XuanYuanRoleCardView(Context context, int force) {
		super(context, force);
	}

	@Override
	protected int getLayoutId() {
		return style == 0 ? R.layout.home_role_list_item : R.layout.item_xuanyuan_role;
	}

	@Override
	protected void bindSubViews() {
		String roleName = roleData.optString("roleName", "");
		String roleIcon = roleData.optString("roleIcon", "");
		String level = roleData.optString("level", "");
		String careerName = roleData.optString("careerName", "");
		int gameOnline = roleData.optInt("gameOnline", 0);
		String createTime = roleData.optString("createTime", "");
		String areaName = roleData.optString("areaName", "");
		String serverName = roleData.optString("serverName", "");
		roleData.optString("jobName", "");
		CircleImageView ivRoleIcon = (CircleImageView) this.findViewById(R.id.tgt_myrole_iv_role_icon);
		TextView tvRoleName = (TextView) this.findViewById(R.id.tgt_myrole_tv_role_name);
		ImageView ivServerState = (ImageView) this.findViewById(R.id.tgt_myrole_iv_server);
		TextView tvServerName = (TextView) this.findViewById(R.id.tgt_myrole_tv_server);
		TextView tvRoleLevel = (TextView) this.findViewById(R.id.tgt_myrole_tv_level);
		TextView tvCarrerName = (TextView) this.findViewById(R.id.tgt_myrole_tv_career);
		TextView tvRegTime = (TextView) this.findViewById(R.id.tgt_myrole_tv_reg_time);
		ImageLoader.getInstance().displayImage(roleIcon, ivRoleIcon, displayOptions);
		tvRoleName.setText(roleName);
		if (gameOnline == 1) {
			ivServerState.setImageResource(R.drawable.zone_server_state_1);
		} else {
			ivServerState.setImageResource(R.drawable.zone_server_state_2);
		}

		// With an empty areaName only the server shows; otherwise both are joined with a space,
		// e.g. "A1" and "S5" give "A1 S5".
		if ("".equals(areaName)) {
			tvServerName.setText(serverName);
		} else {
			tvServerName.setText(areaName + " " + serverName);
		}

		tvCarrerName.setText(careerName);
		// An empty level still shows "Lv".
		tvRoleLevel.setText("Lv" + level);

		int[] parseIntArray = TimeUtils.parseIntArray(createTime, "-");
		// The first two parsed values are taken as year and month; if either is zero, the
		// registration text is left unset.
		if (parseIntArray[0] != 0 && parseIntArray[1] != 0) {
			// Keeps the year's third and fourth digits, e.g. 2016 gives 16, so the year needs at
			// least four digits or substring throws.
			int year = Integer.parseInt(String.valueOf(parseIntArray[0]).substring(2, 4));
			tvRegTime.setText(getResources().getString(R.string.home_role_card_reg_time, year, parseIntArray[1]));
		}
		
		// Only style 1 binds the extra stats. Any other style takes this else branch, where views
		// missing from the layout are null and are skipped by the check below.
		if (style == 1) {
			bindExtraInfo();
		} else {
			ImageView ivClub = (ImageView) this.findViewById(R.id.iv_club);
			ImageView ivBangpai = (ImageView) this.findViewById(R.id.iv_bangpai);
			View tvBangpai = this.findViewById(R.id.tgt_myrole_tv_bangpai);
			ImageView ivRegTime = (ImageView) this.findViewById(R.id.iv_regTime);
			TextView tvOfficialPosName = (TextView) this.findViewById(R.id.tgt_myrole_tv_officialPosName);
			TextView ivLevel = (TextView) this.findViewById(R.id.tgt_myrole_iv_level);
			
			if (ivClub != null && ivBangpai != null && tvBangpai != null
					&& tvOfficialPosName != null && ivLevel != null) {
				ivClub.setVisibility(View.GONE);
				ivBangpai.setVisibility(View.GONE);
				tvBangpai.setVisibility(View.GONE);
				tvRegTime.setVisibility(View.VISIBLE);
				ivRegTime.setVisibility(View.VISIBLE);
				// Clears the old background before applying the light register icon.
				ivRegTime.setBackgroundResource(0);
				ivRegTime.setBackgroundResource(R.drawable.ic_register_light);
				tvOfficialPosName.setVisibility(View.GONE);
				ivLevel.setBackgroundResource(0);
				ivLevel.setBackgroundResource(R.drawable.ic_xuanyuan_level_light);
			}
		}
	}

	/**
	 * Needs the detailed layout: the spacer and stat views are used without null checks.
	 */
	private void bindExtraInfo() {
		String gameTime = roleData.optString("gameTime");
		String fightPoint = roleData.optString("gs");
		String mateName = roleData.optString("mateName");
		TextView tvTotalFightPoint = (TextView) findViewById(R.id.tgt_myrole_total_fightPoint);
		TextView tvOnlineTime = (TextView) findViewById(R.id.tgt_myrole_tv_online_time);
		TextView tvMateName = (TextView) findViewById(R.id.tgt_myrole_tv_mate_name);
		View gaptop = this.findViewById(R.id.gaptop);
		View gapbottom = this.findViewById(R.id.gapbottom);
		// Both spacers start hidden on every bind, so earlier state does not carry over.
		gaptop.setVisibility(View.GONE);
		gapbottom.setVisibility(View.GONE);

		tvTotalFightPoint.setText(fightPoint + "");
		tvOnlineTime.setText(gameTime);
		tvMateName.setText(mateName);

		// The top spacer shows only when roleType is 0.
		if (roleType == 0) {
			gaptop.setVisibility(View.VISIBLE);
		}
		
		// The bottom spacer shows when roleType equals serverId minus one, e.g. roleType 2 with
		// serverId 3. Its height is set to selectedIndex only when that is positive.
		if (roleType == (serverId - 1)) {
			gapbottom.setVisibility(View.VISIBLE);
			
			if (selectedIndex > 0) {
				gapbottom.getLayoutParams().height = selectedIndex;
			}
		}
	}

}
