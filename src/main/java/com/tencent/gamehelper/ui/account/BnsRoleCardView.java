/*
 * Fills one role card for this game from the roleData record held by the base card. getLayoutId
 * picks the layout by style, and bindSubViews looks up each child view and writes the name,
 * avatar, online flag, server, career, level, guild and a career badge into it. Style 1 then sets
 * the top and bottom spacers in updateGapVisibility. Any other style swaps the club and title
 * views for the guild icon.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.CircleImageView;

public class BnsRoleCardView extends BaseRoleCardView {

    public BnsRoleCardView(Context context, int style) {
        super(context, style);
    }

    @Override
    protected int getLayoutId() {
        return (style == 0) ? R.layout.home_role_list_item : R.layout.item_bns_role;
    }

    @Override
    protected void bindSubViews() {
        // Absent keys give empty text or 0 rather than a lookup failure; job is the numeric career
        // used for the badge lookup below.
        String roleName = roleData.optString("roleName", "");
        int roleCareer = roleData.optInt("job", 0);
        String roleLevel = roleData.optString("level", "");
        String roleCareerName = roleData.optString("jobName", "");
        int serverState = roleData.optInt("gameOnline", 0);
        String roleImg = roleData.optString("roleIcon", "");
        String areaName = roleData.optString("areaName", "");
        String serverName = roleData.optString("serverName", "");
        String guildName = roleData.optString("guildName", "");
        TextView tv_bangpai = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);
        // 异步加载头像
        CircleImageView roleIcon = (CircleImageView) findViewById(R.id.tgt_myrole_iv_role_icon);
        TextView txtRoleName = (TextView) findViewById(R.id.tgt_myrole_tv_role_name);
        ImageView imgServerFlag = (ImageView) findViewById(R.id.tgt_myrole_iv_server);

        // get text view for the current server
        TextView txtServer = (TextView) findViewById(R.id.tgt_myrole_tv_server);
        TextView imgQQAvatar = (TextView) findViewById(R.id.tgt_myrole_iv_level);
        // get text view for the current career
        TextView txtRoleCareer = (TextView) findViewById(R.id.tgt_myrole_tv_career);
        TextView txtRoleLevel = (TextView) findViewById(R.id.tgt_myrole_tv_level);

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

        // With no area the server name stands alone; otherwise the two are joined by one space,
        // e.g. "A" and "S1" give "A S1".
        if ("".equals(areaName)) {
            txtServer.setText(serverName);
        } else {
            txtServer.setText(areaName + " " + serverName);
        }

        // set career name
        txtRoleCareer.setText(roleCareerName);

        // set role level
        txtRoleLevel.setText("Lv" + roleLevel);
        tv_bangpai.setText(guildName);

        // The badge key is "bns" plus the job number, e.g. job 3 looks up "bns3"; a missing entry
        // falls back to the bns1 drawable, which is set as the background of a TextView.
        if (null != AvatarResourceMap.drawableIdsByName.get("bns" + roleCareer)) {
            imgQQAvatar.setBackgroundResource((Integer) AvatarResourceMap.drawableIdsByName
                    .get("bns" + roleCareer));
        } else {
            imgQQAvatar.setBackgroundResource(R.drawable.bns1);
        }

        if (1 == style) {
            updateGapVisibility();
        } else {
            ImageView iv_club = (ImageView) findViewById(R.id.iv_club);
            ImageView iv_bangpai = (ImageView) findViewById(R.id.iv_bangpai);
            TextView posName = (TextView) findViewById(R.id.tgt_myrole_tv_officialPosName);
            // These views may be absent from the inflated layout; returning here skips only the
            // icon changes, since they are the last step of binding.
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
     * Hides both spacers, then shows the top one when roleType is 0 and the bottom one when
     * roleType equals serverId - 1. With serverId 3, roleType 2 gets the bottom spacer, and with
     * serverId 1 a card with roleType 0 shows both.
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
            // A positive selectedIndex becomes the bottom spacer's height in pixels; 0 or less
            // keeps the layout's own height.
            if (selectedIndex > 0) {
                gapBottom.getLayoutParams().height = selectedIndex;
            }
        }
    }
}
