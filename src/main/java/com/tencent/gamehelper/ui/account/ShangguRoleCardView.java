/*
 * Fills one role card for the Shanggu game from the inherited JSON record roleData. getLayoutId
 * picks the layout from the inherited style. bindSubViews then reads each field with a fallback
 * and fills the views that both layouts share. For style 1 it fills the asset rows and spacing
 * gaps through bindAssetInfo. For any other style it restyles the icons of the shared list layout.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.CircleImageView;

public class ShangguRoleCardView extends BaseRoleCardView {

	public ShangguRoleCardView(Context context, int displayOptions) {
		super(context, displayOptions);
	}

	@Override
	protected int getLayoutId() {
		// Style 0 uses the shared home list layout, and every other value uses the game's own
		// layout. bindSubViews only tests style == 1, so a style of 2 would get the game layout
		// but take the shared-layout branch.
		return style == 0 ? R.layout.home_role_list_item : R.layout.item_shanggu_role;
	}

	@Override
	protected void bindSubViews() {
		
		//extract data
		String roleName = roleData.optString("roleName", "");
		String career = roleData.optString("career", "");
		String level = roleData.optString("level", "");
		// Only a value of exactly 1 counts as online. A missing key defaults to 0 and shows the
		// second drawable.
		int onlineState = roleData.optInt("gameOnline", 0);
		String roleIcon = roleData.optString("roleIcon", "");
		String serverName = roleData.optString("serverName", "");
		String areaName = roleData.optString("areaName", "");
		String forceName = roleData.optString("forceName", "");
		
		//bind views
		TextView guildName = (TextView) this.findViewById(R.id.tgt_myrole_tv_bangpai);
        CircleImageView roleImage = (CircleImageView) this.findViewById(R.id.tgt_myrole_iv_role_icon);
        TextView roleNameView = (TextView) this.findViewById(R.id.tgt_myrole_tv_role_name);
        ImageView onlineStateView = (ImageView) this.findViewById(R.id.tgt_myrole_iv_server);
        TextView serverNameView = (TextView) this.findViewById(R.id.tgt_myrole_tv_server);
        TextView careerView = (TextView) this.findViewById(R.id.tgt_myrole_tv_career);
        TextView levelView = (TextView) this.findViewById(R.id.tgt_myrole_tv_level);
        
        //show common data as possible
        ImageLoader.getInstance().displayImage(roleIcon, roleImage, displayOptions);
        roleNameView.setText(roleName);
        if (onlineState == 1) {
        	onlineStateView.setImageResource(R.drawable.zone_server_state_1);
        } else {
        	onlineStateView.setImageResource(R.drawable.zone_server_state_2);
        }
        // A missing areaName defaults to "" and shows the server name alone. Area "A" with server
        // "S" shows "A S".
        if ("".equals(areaName)) {
        	serverNameView.setText(serverName);
        } else {
        	serverNameView.setText(areaName + " " + serverName);
        }
        careerView.setText(career);
        // The prefix is always added, so a missing level shows just "Lv".
        levelView.setText("Lv" + level);
        guildName.setText(forceName);

        if(onlineState == 1){
            onlineStateView.setImageResource(R.drawable.zone_server_state_1);
        }else{
            onlineStateView.setImageResource(R.drawable.zone_server_state_2);
        }
        
        // The style-1 layout holds the asset totals and the gap views. The else branch assumes the
        // shared layout, whose extra views may be absent.
        if (style == 1) {
        	bindAssetInfo();
        } else {
        	//force to shanggu pre-defined style
        	ImageView clubIcon = (ImageView) this.findViewById(R.id.iv_club);
        	ImageView guildIcon = (ImageView) this.findViewById(R.id.iv_bangpai);
        	TextView officialPosName = (TextView) this.findViewById(R.id.tgt_myrole_tv_officialPosName);
        	TextView levelIcon = (TextView) this.findViewById(R.id.tgt_myrole_iv_level);
            // Nothing is changed unless all four views were found in the inflated layout.
            if(clubIcon != null && guildIcon != null && officialPosName != null && levelIcon != null){
        		guildIcon.setVisibility(View.VISIBLE);
        		clubIcon.setVisibility(View.GONE);
        		guildIcon.setBackgroundResource(R.drawable.ic_club_shanggu);
        		officialPosName.setVisibility(View.GONE);
        		// The background is cleared before the Shanggu career drawable is set on the level
        		// icon.
        		levelIcon.setBackgroundResource(0);
        		levelIcon.setBackgroundResource(R.drawable.ic_career_shangu);
        	}
        }
	}

	/**
	 * Copies the gold, ticket and money strings into the total views. Missing keys give "". It
	 * then decides which spacing gaps around the card are visible.
	 */
	private void bindAssetInfo() {
		//extract data
		String jingbi = roleData.optString("gold", "");
		String xuanjing = roleData.optString("ticket", "");
		String yinpiao = roleData.optString("money", "");
		
		//bind views
		TextView yinpiaoView = (TextView) this.findViewById(R.id.tgt_myrole_total_money);
		TextView jingbiView = (TextView) this.findViewById(R.id.tgt_myrole_total_jinbi);
		TextView xuanjingView = (TextView) this.findViewById(R.id.tgt_myrole_total_ticket);
		View gapTop = this.findViewById(R.id.gaptop);
        View gapBottom = this.findViewById(R.id.gapbottom);
        
        //show data
        gapTop.setVisibility(View.GONE);
        gapBottom.setVisibility(View.GONE);
        yinpiaoView.setText("" + yinpiao);
        jingbiView.setText("" + jingbi);
        xuanjingView.setText("" + xuanjing);
        
        // The top gap is shown only when roleType is 0.
        if (roleType == 0) {
        	gapTop.setVisibility(View.VISIBLE);
        }
        // The bottom gap is shown when roleType equals serverId - 1. For example, serverId 3 with
        // roleType 2 shows it.
        if (roleType == (serverId - 1)) {
        	gapBottom.setVisibility(View.VISIBLE);
        	// A positive selectedIndex becomes the bottom gap height in pixels. Zero or a negative
        	// value keeps the height from the layout.
        	if (selectedIndex > 0) {
				gapBottom.getLayoutParams().height = selectedIndex;
			}
        }
	}
}
