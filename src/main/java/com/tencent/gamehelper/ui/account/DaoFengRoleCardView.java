/*
 * Fills one role card for this game from the roleData record. getLayoutId picks the layout by
 * style, and bindSubViews writes the name, avatar, online flag, server, career, level and
 * registration month. Style 1 then fills the kill, win, headshot and personal-rank values and sets
 * the spacers in bindKillStats. Any other style hides the club, guild and title views and shows
 * the registration icon.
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

public class DaoFengRoleCardView extends BaseRoleCardView {

    public DaoFengRoleCardView(Context context, int style) {
        super(context, style);
    }

    @Override
    protected int getLayoutId() {
        return (style == 0) ? R.layout.home_role_list_item : R.layout.item_daofeng_role;
    }

    @Override
    protected void bindSubViews() {
        String roleName = roleData.optString("roleName", "");
        String roleImg = roleData.optString("roleIcon", "");
        String currLevel = roleData.optString("level", "");
        String roleCareerName = roleData.optString("careerName", "");
        int serverState = roleData.optInt("gameOnline", 0);
        String registerTime = roleData.optString("registerTime", "");
        roleData.optString("levelRank", "");
        String areaName = roleData.optString("areaName", "");
        String serverName = roleData.optString("serverName", "");

        // 异步加载头像
        CircleImageView roleIcon = (CircleImageView) findViewById(R.id.tgt_myrole_iv_role_icon);
        TextView txtRoleName = (TextView) findViewById(R.id.tgt_myrole_tv_role_name);
        ImageView imgServerFlag = (ImageView) findViewById(R.id.tgt_myrole_iv_server);

        // get text view for the current server
        TextView txtServer = (TextView) findViewById(R.id.tgt_myrole_tv_server);
        TextView txtLevel = (TextView) findViewById(R.id.tgt_myrole_tv_level);
        TextView txtCareerName = (TextView) findViewById(R.id.tgt_myrole_tv_career);
        TextView txtRegTime = (TextView) findViewById(R.id.tgt_myrole_tv_reg_time);
        // fill data into the current component
        ImageLoader.getInstance().displayImage(roleImg, roleIcon, displayOptions);

        // set role name
        txtRoleName.setText(roleName);

        // Only a gameOnline value of exactly 1 shows the first state icon; anything else shows the
        // second.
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

        txtCareerName.setText(roleCareerName);
        txtLevel.setText("Lv" + currLevel);


        // The year keeps only its third and fourth digits, so "2016-03-01" gives y = 16 and m = 3
        // for the reg-time format. A four-digit year is needed for substring(2,4), and a 0 year or
        // month leaves the text unchanged.
        int[] registerTimeVal = TimeUtils.parseIntArray(registerTime, "-");
        if(registerTimeVal[0] != 0 && registerTimeVal[1] != 0)
        {
            String year = String.valueOf(registerTimeVal[0]).substring(2,4);
            int y = Integer.parseInt(year);
            int m = registerTimeVal[1];
            txtRegTime.setText(getResources().getString(R.string.home_role_card_reg_time,y,m));
        }

        // Style 1 is the detailed card; every other style value takes the else branch.
        if (1 == style) {
            bindKillStats();
        } else {
            ImageView iv_club = (ImageView) findViewById(R.id.iv_club);
            ImageView iv_bangpai = (ImageView) findViewById(R.id.iv_bangpai);
            ImageView iv_regTime = (ImageView) findViewById(R.id.iv_regTime);
            TextView posName = (TextView) findViewById(R.id.tgt_myrole_tv_officialPosName);
            // These views may be absent from the inflated layout; returning here skips only the
            // icon changes, which are the last step.
            if(iv_club ==null || iv_bangpai==null || posName==null){
                //做个保护 防止空指针
                return;
            }
            iv_club.setVisibility(View.GONE);
            iv_bangpai.setVisibility(View.GONE);
            iv_regTime.setVisibility(View.VISIBLE);
            iv_regTime.setBackgroundResource(R.drawable.ic_register_light);
            posName.setVisibility(View.GONE);
        }
    }

    /**
     * Each key maps to the matching view: kill, win, headShoot and personRank fill the kill, win,
     * headshoot and personal-rank views.
     */
    private void bindKillStats() {
        String kill = roleData.optString("kill");
        String win = roleData.optString("win");
        String headShoot = roleData.optString("headShoot");
        String personRank = roleData.optString("personRank");

        TextView totalKillPoint = (TextView) findViewById(R.id.tgt_myrole_total_killPoint);
        TextView totalWinPoint = (TextView) findViewById(R.id.tgt_myrole_total_winPoint);
        TextView totalHeadShootPoint = (TextView) findViewById(R.id.tgt_myrole_total_headShootPoint);
        TextView totalPersonalRank = (TextView) findViewById(R.id.tgt_myrole_total_personalRank);

        View gapTop = findViewById(R.id.gaptop);
        View gapBottom = findViewById(R.id.gapbottom);
        // Both spacers start hidden on every bind, so a gap shown for earlier data does not
        // linger.
        gapTop.setVisibility(View.GONE);
        gapBottom.setVisibility(View.GONE);

        totalKillPoint.setText(kill + "");
        totalWinPoint.setText(win + "");
        totalHeadShootPoint.setText(headShoot + "");
        totalPersonalRank.setText(personRank + "");

        if (0 == roleType) {
            // 第一个角色卡片，设置上边界的显示
            gapTop.setVisibility(View.VISIBLE);
        }

        // The bottom spacer shows when roleType equals serverId - 1, e.g. roleType 3 with serverId
        // 4. A positive selectedIndex then sets its height in pixels.
        if (roleType == (serverId - 1)) {
            gapBottom.setVisibility(View.VISIBLE);
            if (selectedIndex > 0) {
                gapBottom.getLayoutParams().height = selectedIndex;
            }
        }
    }
}
