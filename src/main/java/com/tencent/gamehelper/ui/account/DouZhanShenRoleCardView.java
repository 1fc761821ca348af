/*
 * Fills one role card for this game from the roleData record. getLayoutId picks the layout by
 * style, and bindSubViews writes the name, avatar, online flag, server, career, level, sect and a
 * career badge. Style 1 then shows the power value and sets the spacers in bindFightStats. Any
 * other style hides the club and title views and shows the guild icon.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.CircleImageView;

public class DouZhanShenRoleCardView extends BaseRoleCardView {

    public DouZhanShenRoleCardView(Context context, int style) {
        super(context, style);
    }

    @Override
    protected int getLayoutId() {
        return (style == 0) ? R.layout.home_role_list_item : R.layout.item_dzs_role;
    }

    @Override
    protected void bindSubViews() {
        String roleName = roleData.optString("roleName","");
        String roleImg = roleData.optString("roleIcon","");
        String currLevel = roleData.optString("level","");
        int serverState = roleData.optInt("gameOnline",0);
        String guildName = roleData.optString("sectName",""); //帮派
        String roleCareerName = roleData.optString("jobName","");
        // job is the numeric career used for the badge key, and jobName is the text shown in the
        // career view; absent keys give 0 or empty text.
        int roleCareer = roleData.optInt("job", 0);
        String areaName = roleData.optString("areaName","");
        String serverName = roleData.optString("serverName","");

        // 异步加载头像
        CircleImageView roleIcon = (CircleImageView) findViewById(R.id.tgt_myrole_iv_role_icon);
        TextView txtRoleName = (TextView) findViewById(R.id.tgt_myrole_tv_role_name);
        ImageView imgServerFlag = (ImageView) findViewById(R.id.tgt_myrole_iv_server);

        // get text view for the current server
        TextView txtServer = (TextView) findViewById(R.id.tgt_myrole_tv_server);
        TextView txtLevel = (TextView) findViewById(R.id.tgt_myrole_tv_level);
        TextView txtCareerName = (TextView) findViewById(R.id.tgt_myrole_tv_career);
        TextView tvGuildName = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);
        TextView imgQQAvatar = (TextView) findViewById(R.id.tgt_myrole_iv_level);
        // fill data into the current component
        ImageLoader.getInstance().displayImage(roleImg, roleIcon, displayOptions);

        // set role name
        txtRoleName.setText(roleName);

        // Only a gameOnline value of exactly 1 shows the first state icon; 0, a missing key or any
        // other number shows the second.
        if(1 == serverState){
            imgServerFlag.setImageResource(R.drawable.zone_server_state_1);
        }else{
            imgServerFlag.setImageResource(R.drawable.zone_server_state_2);
        }

        // With no area only the server name is shown; otherwise area and server are joined by one
        // space.
        if("".equals(areaName)){
            txtServer.setText(serverName);
        }else{
            txtServer.setText(areaName + " " +  serverName);
        }

        txtCareerName.setText(roleCareerName);
        txtLevel.setText("Lv" + currLevel);


        tvGuildName.setText(guildName);

        // The badge key is "douzhanshen" plus the job number, e.g. job 2 looks up "douzhanshen2";
        // a missing entry falls back to the douzhanshen1 drawable, which is set as the background
        // of a TextView.
        if (null != AvatarResourceMap.drawableIdsByName
                .get("douzhanshen" + roleCareer)) {
            imgQQAvatar.setBackgroundResource((Integer) AvatarResourceMap.drawableIdsByName
                    .get("douzhanshen" + roleCareer));
        } else {
            imgQQAvatar.setBackgroundResource(R.drawable.douzhanshen1);
        }

        if(1 == style){
            bindFightStats();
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
     * Shows the power value in the fight-point view, then resets the spacers and shows them by
     * card position.
     */
    private void bindFightStats() {
        String power = roleData.optString("power");

        TextView totalFightPoint = (TextView) findViewById(R.id.tgt_myrole_total_fightPoint);

        View gapTop = findViewById(R.id.gaptop);
        View gapBottom = findViewById(R.id.gapbottom);
        gapTop.setVisibility(View.GONE);
        gapBottom.setVisibility(View.GONE);

        totalFightPoint.setText(power+""); //战力
        // The top spacer shows only for roleType 0, and the bottom one when roleType equals
        // serverId - 1. With serverId 1, a card with roleType 0 gets both.
        if (0 == roleType) {
            // 第一个角色卡片，设置上边界的显示
            gapTop.setVisibility(View.VISIBLE);
        }

        if (roleType == (serverId - 1)) {
            gapBottom.setVisibility(View.VISIBLE);
            // A positive selectedIndex sets the bottom spacer's height in pixels; 0 or less keeps
            // the layout's height.
            if (selectedIndex > 0) {
                gapBottom.getLayoutParams().height = selectedIndex;
            }
        }
    }
}
