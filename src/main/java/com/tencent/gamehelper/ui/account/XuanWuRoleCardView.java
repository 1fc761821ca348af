/*
 * Fills one role card for the XuanWu game from the inherited JSON record roleData. The career text
 * comes from the gender key, and the level icon is picked from AvatarResourceMap by the job id.
 * Style 1 adds a heart-point total and spacing gaps through bindHeartInfo. Other styles show the
 * guild icon in the shared list layout.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.CircleImageView;

public class XuanWuRoleCardView extends BaseRoleCardView {

	public XuanWuRoleCardView(Context context, int displayOptions) {
		super(context, displayOptions);
	}

	@Override
	protected int getLayoutId() {
		return style == 0 ? R.layout.home_role_list_item : R.layout.item_xuanwu_role;
	}

	@Override
	protected void bindSubViews() {
		//extract data
		String roleName = roleData.optString("roleName", "");
		String roleIcon = roleData.optString("roleIcon", "");
		String level = roleData.optString("level", "");
		roleData.optString("careerName", "");
		int onlineState = roleData.optInt("gameOnline", 0);
		String guildName = roleData.optString("guildName", "");
		// The value shown in the career view is the "gender" string, and a missing key gives "".
		String careerName = roleData.optString("gender");
		// The "job" key defaults to 0 and only selects the level icon.
		int careerID = roleData.optInt("job", 0);
		String areaName = roleData.optString("areaName", "");
		String serverName = roleData.optString("serverName", "");
		
		//bind views
		CircleImageView roleImage = (CircleImageView) this.findViewById(R.id.tgt_myrole_iv_role_icon);
        TextView roleNameView = (TextView) this.findViewById(R.id.tgt_myrole_tv_role_name);
        ImageView onlineStateView = (ImageView) this.findViewById(R.id.tgt_myrole_iv_server);
        TextView serverNameView = (TextView) this.findViewById(R.id.tgt_myrole_tv_server);
        TextView levelIconView = (TextView) this.findViewById(R.id.tgt_myrole_iv_level);
        TextView levelView = (TextView) this.findViewById(R.id.tgt_myrole_tv_level);
        TextView careerView = (TextView) this.findViewById(R.id.tgt_myrole_tv_career);
        TextView guildNameView = (TextView) this.findViewById(R.id.tgt_myrole_tv_bangpai);
        
        //show common data as possible
        ImageLoader.getInstance().displayImage(roleIcon, roleImage, displayOptions);
        roleNameView.setText(roleName);
        if (onlineState == 1) {
        	onlineStateView.setImageResource(R.drawable.zone_server_state_1);
        } else {
        	onlineStateView.setImageResource(R.drawable.zone_server_state_2);
        }
        if ("".equals(areaName)) {
        	serverNameView.setText(serverName);
        } else {
        	serverNameView.setText(areaName + " " + serverName);
        }
        careerView.setText(careerName);
        levelView.setText("Lv" + level);
        guildNameView.setText(guildName);
        
        // For example, job 3 looks up "xuanwu3". An id with no entry falls back to the xuanwu1
        // drawable.
        if (AvatarResourceMap.drawableIdsByName.get("xuanwu" + careerID) != null) {
        	levelIconView.setBackgroundResource((Integer) AvatarResourceMap.drawableIdsByName.get("xuanwu" + careerID));
        } else {
        	levelIconView.setBackgroundResource(R.drawable.xuanwu1);
        }
        
        if (style == 1) {
        	bindHeartInfo();
        } else {
        	//force to xuanwu pre-defined style
        	ImageView clubIcon = (ImageView) this.findViewById(R.id.iv_club);
        	ImageView guildIcon = (ImageView) this.findViewById(R.id.iv_bangpai);
        	TextView officialPosName = (TextView) this.findViewById(R.id.tgt_myrole_tv_officialPosName);
        	// The shared-layout views are changed only when all three exist.
        	if(clubIcon != null && guildIcon != null && officialPosName != null){
        		clubIcon.setVisibility(View.GONE);
        		guildIcon.setVisibility(View.VISIBLE);
        		guildIcon.setBackgroundResource(R.drawable.ic_bangpai);
        		officialPosName.setVisibility(View.GONE);
        	}
        }
	}

	/**
	 * Shows the heart value in its total view, with a missing key giving "". It then sets the gap
	 * visibility in the same way as the other card views.
	 */
	private void bindHeartInfo() {
		//extract data
		String heartPoint = roleData.optString("heart");
		
		//bind views
		TextView heartPointView = (TextView) this.findViewById(R.id.tgt_myrole_total_xindongPoint);
		View gapTop = this.findViewById(R.id.gaptop);
        View gapBottom = this.findViewById(R.id.gapbottom);
        
        //show data
        gapTop.setVisibility(View.GONE);
        gapBottom.setVisibility(View.GONE);
		heartPointView.setText(heartPoint + "");
		
		if (roleType == 0) {
        	gapTop.setVisibility(View.VISIBLE);
        }
        // The bottom gap is shown when roleType equals serverId - 1. Its height is set from
        // selectedIndex only when that value is positive.
        if (roleType == (serverId - 1)) {
        	gapBottom.setVisibility(View.VISIBLE);
        	if (selectedIndex > 0) {
				gapBottom.getLayoutParams().height = selectedIndex;
			}
        }
	}

}
