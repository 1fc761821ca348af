/*
 * Fills one role card for the WangPai game from the inherited JSON record roleData. Besides the
 * shared fields, it turns createTime into a two-digit year and a month for the registration-time
 * text. Style 1 adds online info and spacing gaps through bindOnlineInfo. Other styles hide the
 * club and guild views of the shared layout and show the registration-time row.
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

public class WangPaiRoleCardView extends BaseRoleCardView {

	public WangPaiRoleCardView(Context context, int displayOptions) {
		super(context, displayOptions);
	}

	@Override
	protected int getLayoutId() {
		return style == 0 ? R.layout.home_role_list_item : R.layout.item_wangpai_role;
	}

	@Override
	protected void bindSubViews() {

		//extract data
		String roleName = roleData.optString("roleName", "");
		String roleIcon = roleData.optString("roleIcon", "");
		String level = roleData.optString("level", "");
		String career = roleData.optString("careerName", "");
		int onlineState = roleData.optInt("gameOnline", 0);
		String regTime = roleData.optString("createTime", "");
		String areaName = roleData.optString("areaName", "");
		String serverName = roleData.optString("serverName", "");
		
		//bind views
		CircleImageView roleImage = (CircleImageView) this.findViewById(R.id.tgt_myrole_iv_role_icon);
        TextView roleNameView = (TextView) this.findViewById(R.id.tgt_myrole_tv_role_name);
        ImageView onlineStateView = (ImageView) this.findViewById(R.id.tgt_myrole_iv_server);
        TextView serverNameView = (TextView) this.findViewById(R.id.tgt_myrole_tv_server);
        TextView levelView = (TextView) this.findViewById(R.id.tgt_myrole_tv_level);
        TextView careerView = (TextView) this.findViewById(R.id.tgt_myrole_tv_career);
        TextView regTimeView = (TextView) this.findViewById(R.id.tgt_myrole_tv_reg_time);
        
        //show common data as possible
        ImageLoader.getInstance().displayImage(roleIcon, roleImage, displayOptions);
        roleNameView.setText(roleName);
        if (onlineState == 1) {
        	onlineStateView.setImageResource(R.drawable.zone_server_state_1);
        } else {
        	onlineStateView.setImageResource(R.drawable.zone_server_state_2);
        }
        // An empty areaName shows the server name alone. Otherwise the text is "area server".
        if ("".equals(areaName)) {
        	serverNameView.setText(serverName);
        } else {
        	serverNameView.setText(areaName + " " + serverName);
        }
        careerView.setText(career);
        levelView.setText("Lv" + level);
        //转化注册时间
        int[] times = TimeUtils.parseIntArray(regTime, "-");
        if (times[0] != 0 && times[1] != 0) {
        	int year = Integer.parseInt(""+times[0]);
        	// Keeps characters 2 and 3 of the year's digits, so a four-digit year becomes its last
        	// two digits. A year with fewer than four digits makes substring throw.
        	year = Integer.parseInt(("" + year).substring(2, 4));
        	regTimeView.setText(this.getResources().getString(R.string.home_role_card_reg_time, year, times[1]));
        }
        
        if (style == 1) {
        	//show online info in card
        	bindOnlineInfo();
        } else {
        	//force to wangpai pre-defined style
        	ImageView clubIcon = (ImageView) this.findViewById(R.id.iv_club);
        	ImageView guildIcon = (ImageView) this.findViewById(R.id.iv_bangpai);
        	View guildName = this.findViewById(R.id.tgt_myrole_tv_bangpai);
        	ImageView regTimeIcon = (ImageView) this.findViewById(R.id.iv_regTime);
        	TextView officialPosName = (TextView) this.findViewById(R.id.tgt_myrole_tv_officialPosName);
        	TextView levelIcon = (TextView) this.findViewById(R.id.tgt_myrole_iv_level);
            // The shared-layout views are changed only when these five are present. regTimeView
            // and regTimeIcon are then made visible.
            if(clubIcon != null && guildIcon != null && guildName != null && officialPosName != null && levelIcon != null){
        		clubIcon.setVisibility(View.GONE);
        		guildIcon.setVisibility(View.GONE);
        		guildName.setVisibility(View.GONE);
        		regTimeView.setVisibility(View.VISIBLE);
        		regTimeIcon.setVisibility(View.VISIBLE);
        		regTimeIcon.setBackgroundResource(0);
        		regTimeIcon.setBackgroundResource(R.drawable.ic_register_light);
        		officialPosName.setVisibility(View.GONE);
        		// The background is cleared before the WangPai level drawable is set.
        		levelIcon.setBackgroundResource(0);
        		levelIcon.setBackgroundResource(R.drawable.ic_wangpai_level_light);
        	}
        }
	}

	/**
	 * Fills the online info. heroNum goes to the view with id tgt_myrole_total_heroPoint, and
	 * onlineTime goes to tgt_myrole_tv_online_time, whatever the local names say. Missing keys
	 * give "".
	 */
	private void bindOnlineInfo() {
		//extract data
		String onlineTime = roleData.optString("onlineTime");
		String heroesNum = roleData.optString("heroNum");
		
		//bind views
		TextView onlineTimeView = (TextView) this.findViewById(R.id.tgt_myrole_total_heroPoint);
		TextView heroesView = (TextView) this.findViewById(R.id.tgt_myrole_tv_online_time);
		View gapTop = this.findViewById(R.id.gaptop);
        View gapBottom = this.findViewById(R.id.gapbottom);
        
        //show data
        gapTop.setVisibility(View.GONE);
        gapBottom.setVisibility(View.GONE);
		onlineTimeView.setText(heroesNum + "");
		heroesView.setText(onlineTime);
		
		// The top gap is shown only when roleType is 0.
		if (roleType == 0) {
        	gapTop.setVisibility(View.VISIBLE);
        }
        // The bottom gap is shown when roleType equals serverId - 1, for example roleType 0 with
        // serverId 1, which shows both gaps.
        if (roleType == (serverId - 1)) {
        	gapBottom.setVisibility(View.VISIBLE);
        	// The bottom gap height is overridden in pixels only when selectedIndex is positive.
        	if (selectedIndex > 0) {
				gapBottom.getLayoutParams().height = selectedIndex;
			}
        }
	}
}
