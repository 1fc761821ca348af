/*
 * Fills one role card for the Tiandao game from the inherited JSON record roleData. It uses the
 * same layout choice by style as the other card views. It also picks a career icon through
 * AvatarResourceMap.drawableIdsByName, keyed by the numeric career id. Style 1 adds four currency
 * totals and spacing gaps through bindAssetInfo. Other styles switch the shared list layout's
 * icons to the guild icon.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.CircleImageView;

public class TiandaoRoleCardView extends BaseRoleCardView {

	public TiandaoRoleCardView(Context context, int displayOptions) {
		super(context, displayOptions);
	}

	@Override
	protected int getLayoutId() {
		return style == 0 ? R.layout.home_role_list_item : R.layout.item_tiandao_role;
	}

	@Override
	protected void bindSubViews() {
		//extract data
		String roleName = roleData.optString("roleName", "");
		// The "career" key is read as an int here and only drives the icon lookup; it defaults to
		// 0. The displayed career text comes from "careerName".
		int careerID = roleData.optInt("career", 0);
		String level = roleData.optString("level", "");
		String career = roleData.optString("careerName", "");
		int onlineState = roleData.optInt("gameOnline", 0);
		String roleIcon = roleData.optString("roleIcon", "");
		String areaName = roleData.optString("areaName", "");
		String serverName = roleData.optString("serverName", "");
		String familyName = roleData.optString("familyName", "");
		
		//bind views
		TextView guildName = (TextView) this.findViewById(R.id.tgt_myrole_tv_bangpai);
        CircleImageView roleImage = (CircleImageView) this.findViewById(R.id.tgt_myrole_iv_role_icon);
        TextView roleNameView = (TextView) this.findViewById(R.id.tgt_myrole_tv_role_name);
        ImageView onlineStateView = (ImageView) this.findViewById(R.id.tgt_myrole_iv_server);
        TextView serverNameView = (TextView) this.findViewById(R.id.tgt_myrole_tv_server);
        TextView levelIconView = (TextView) this.findViewById(R.id.tgt_myrole_iv_level);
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
        // An empty areaName shows the server name alone. Otherwise the area and server are joined
        // with a space, as in "A S".
        if ("".equals(areaName)) {
        	serverNameView.setText(serverName);
        } else {
        	serverNameView.setText(areaName + " " + serverName);
        }
        careerView.setText(career);
        levelView.setText("Lv" + level);
        guildName.setText(familyName);
        
        // The key is the prefix plus the id, so careerID 5 looks up "tiandao5". The stored value
        // is cast to Integer.
        Integer id = (Integer) AvatarResourceMap.drawableIdsByName.get("tiandao" + careerID);
        if (id != null) {
        	levelIconView.setBackgroundResource(id);
        } else {
        	// An id with no entry in the map falls back to the tiandao0 drawable.
        	levelIconView.setBackgroundResource(R.drawable.tiandao0);
        }
        
        if (style == 1) {
        	bindAssetInfo();
        } else {
        	//force to tiandao pre-defined style
        	ImageView clubIcon = (ImageView) this.findViewById(R.id.iv_club);
        	ImageView guildIcon = (ImageView) this.findViewById(R.id.iv_bangpai);
        	TextView officialPosName = (TextView) this.findViewById(R.id.tgt_myrole_tv_officialPosName);
        	// The shared-layout views are touched only when all three exist.
        	if(clubIcon != null && guildIcon != null && officialPosName != null){
        		clubIcon.setVisibility(View.GONE);
        		guildIcon.setVisibility(View.VISIBLE);
        		guildIcon.setBackgroundResource(R.drawable.ic_bangpai);
        		officialPosName.setVisibility(View.GONE);
        	}
        }
	}

	/**
	 * Writes yinLiang, suiYin, dianQuan and jiFen into their total views. optString without a
	 * fallback returns "" for a missing key. It then sets the gap visibility from roleType.
	 */
	private void bindAssetInfo() {
		//extract data
		String yinliang  =roleData.optString("yinLiang");
        String suiyin = roleData.optString("suiYin");
        String dianjuan = roleData.optString("dianQuan");
        String jifen = roleData.optString("jiFen");
        
        //bind views
        TextView jifenView = (TextView) this.findViewById(R.id.tgt_myrole_total_jiFen);
		TextView dianjuanView = (TextView) this.findViewById(R.id.tgt_myrole_total_dianjuan);
		TextView suiyinView = (TextView) this.findViewById(R.id.tgt_myrole_total_suiyin);
		TextView yinliangView = (TextView) this.findViewById(R.id.tgt_myrole_total_yinliang);
		View gapTop = this.findViewById(R.id.gaptop);
        View gapBottom = this.findViewById(R.id.gapbottom);
        
        //show data
        gapTop.setVisibility(View.GONE);
        gapBottom.setVisibility(View.GONE);
		jifenView.setText("" + jifen);
		suiyinView.setText("" + suiyin);
		yinliangView.setText("" + yinliang);
		dianjuanView.setText("" + dianjuan);
		
		// The top gap is shown only when roleType is 0.
		if (roleType == 0) {
        	gapTop.setVisibility(View.VISIBLE);
        }
        // The bottom gap is shown when roleType equals serverId - 1, for example roleType 4 with
        // serverId 5.
        if (roleType == (serverId - 1)) {
        	gapBottom.setVisibility(View.VISIBLE);
        	// The bottom gap height is set in pixels only for a positive selectedIndex.
        	if (selectedIndex > 0) {
				gapBottom.getLayoutParams().height = selectedIndex;
			}
        }
	}
}
