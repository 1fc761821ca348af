/*
 * Fills one role card for this game from the roleData record. getLayoutId picks the layout by
 * style, and bindSubViews writes the name, avatar, online flag, server, registration month and
 * guild. Style 1 then sets the top and bottom spacers in updateGapVisibility. Any other style
 * hides the club and title views and shows the guild icon.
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

public class DaShiRoleCardView extends BaseRoleCardView {

    public DaShiRoleCardView(Context context, int style) {
        super(context, style);
    }

    @Override
    protected int getLayoutId() {

        // Style 0 here uses home_role_list_item_two, not the home_role_list_item that the other
        // cards use.
        return (style == 0) ? R.layout.home_role_list_item_two : R.layout.item_ds_role;
    }

    @Override
    protected void bindSubViews() {
        String roleName = roleData.optString("roleName", "");
        String roleImg = roleData.optString("roleIcon", "");
        roleData.optString("level", "");
        roleData.optString("careerName", "");
        int serverState = roleData.optInt("gameOnline", 0);
        // The registration time is a dash-separated date whose first two numbers are
        // year and month.
        String registerDate  = roleData.optString("registerTime", "");
        String guildName = roleData.optString("ext"); //帮派
        String areaName  = roleData.optString("areaName","");
        String serverName =  roleData.optString("serverName", "");

        CircleImageView roleIcon = (CircleImageView) findViewById(R.id.tgt_myrole_iv_role_icon);
        TextView txtRoleName = (TextView) findViewById(R.id.tgt_myrole_tv_role_name);
        ImageView imgServerFlag = (ImageView) findViewById(R.id.tgt_myrole_iv_server);

        // get text view for the current server
        TextView txtServer = (TextView) findViewById(R.id.tgt_myrole_tv_server);

        //reg time
        TextView tvRegTimer = (TextView) findViewById(R.id.tgt_myrole_tv_reg_time);

        TextView tvGuildName = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);

        // fill data into the current component
        ImageLoader.getInstance().displayImage(roleImg, roleIcon, displayOptions);

        // set role name
        txtRoleName.setText(roleName);


        // Only a gameOnline value of exactly 1 shows the first state icon; 0, a missing key or any
        // other number shows the second.
        if (1 == serverState) {
            imgServerFlag.setImageResource(R.drawable.zone_server_state_1);
        } else {
            imgServerFlag.setImageResource(R.drawable.zone_server_state_2);
        }

        // Area and server are joined by one space unless the area is empty.
        if ("".equals(areaName)) {
            txtServer.setText(serverName);
        } else {
            txtServer.setText(areaName + " " + serverName);
        }

        // The year keeps only its third and fourth digits, so "2015-07-20" gives y = 15 and m = 7
        // for the reg-time format. The year needs at least four digits for substring(2,4), and a 0
        // year or month leaves the text as it was.
        int[] registerTime = TimeUtils.parseIntArray(registerDate, "-");
        if(registerTime[0] != 0 && registerTime[1] != 0)
        {
            String year = String.valueOf(registerTime[0]).substring(2,4);
            int y = Integer.parseInt(year);
            int m = registerTime[1];
            tvRegTimer.setText(getResources().getString(R.string.home_role_card_reg_time,y,m));
        }

        tvGuildName.setText(guildName);

        if (1 == style) {
            updateGapVisibility();
        } else {
            ImageView iv_club = (ImageView) findViewById(R.id.iv_club);
            ImageView iv_bangpai = (ImageView) findViewById(R.id.iv_bangpai);
            TextView posName = (TextView) findViewById(R.id.tgt_myrole_tv_officialPosName);
            // These views may be absent from the inflated layout; returning here skips only the
            // icon changes, which are the last step.
            if(iv_club ==null || iv_bangpai==null || posName==null){
                //做个保护 防止空指针
                return;
            }
            iv_club.setVisibility(View.GONE);
            iv_bangpai.setVisibility(View.VISIBLE);
            iv_bangpai.setBackgroundResource(R.drawable.ic_bangpai);
            posName.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both spacers, then shows the top one for roleType 0 and the bottom one when roleType
     * equals serverId - 1. With serverId 1, a card with roleType 0 gets both.
     */
    private void updateGapVisibility() {
        View gapTop = findViewById(R.id.gaptop);
        View gapBottom = findViewById(R.id.gapbottom);

        gapTop.setVisibility(View.GONE);
        gapBottom.setVisibility(View.GONE);

        if (0 == roleType) {
            // 第一个角色卡片，设置上边界的显示
            gapTop.setVisibility(View.VISIBLE);
        }

        if (roleType == (serverId - 1)) {
            gapBottom.setVisibility(View.VISIBLE);
            // A positive selectedIndex sets the bottom spacer's height in pixels; otherwise the
            // layout's height stays.
            if (selectedIndex > 0) {
                gapBottom.getLayoutParams().height = selectedIndex;
            }
        }
    }
}
