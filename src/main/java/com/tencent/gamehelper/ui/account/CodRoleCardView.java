/*
 * Fills one role card for this game from the roleData record. getLayoutId picks the layout by
 * style, and bindSubViews writes the name, avatar, online flag, server, rank name, level, team and
 * a rank badge. Style 1 then fills the hit rate, win rate and win count and sets the spacers in
 * bindTeamStats. Any other style hides the club and title views and puts ic_club_cod in
 * iv_bangpai.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.CircleImageView;

public class CodRoleCardView extends BaseRoleCardView {

    public CodRoleCardView(Context context, int style) {
        super(context, style);
    }

    @Override
    protected int getLayoutId() {
        return (style == 0) ? R.layout.home_role_list_item : R.layout.item_cod_role;
    }

    @Override
    protected void bindSubViews() {
        String roleName = roleData.optString("roleName", "");
        // rank is the numeric value used for the badge lookup, and rankName is the text shown in
        // the career view; absent keys give 0 or empty text.
        int roleCareer = roleData.optInt("rank", 0);
        String roleLevel = roleData.optString("level", "");
        String roleCareerName = roleData.optString("rankName", "");//代表段位
        int serverState = roleData.optInt("gameOnline", 0);
        String roleImg = roleData.optString("roleIcon", "");
        String serverName = roleData.optString("serverName", "");
        String teamName = roleData.optString("teamName", "");//代表军团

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

        // Only a gameOnline value of exactly 1 shows the first state icon; any other value shows
        // the second.
        if (1 == serverState) {
            imgServerFlag.setImageResource(R.drawable.zone_server_state_1);
        } else {
            imgServerFlag.setImageResource(R.drawable.zone_server_state_2);
        }

        String adreaName = roleData.optString("areaName", "");
        // With no area only the server name is shown; otherwise area and server are joined by one
        // space.
        if ("".equals(adreaName)) {
            txtServer.setText(serverName);
        } else {
            txtServer.setText(adreaName + " " + serverName);
        }

        // 段位
        // set career name
        txtRoleCareer.setText(roleCareerName);

        // 级别
        // set role level
        txtRoleLevel.setText("Lv" + roleLevel);

        tv_bangpai.setText(teamName);

        if (serverState == 1) {
            imgServerFlag.setImageResource(R.drawable.zone_server_state_1);
        } else {
            imgServerFlag.setImageResource(R.drawable.zone_server_state_2);
        }

        // The badge key is "cod" plus the rank, e.g. rank 5 looks up "cod5"; a missing entry falls
        // back to the cod1 drawable, which is set as the background of a TextView.
        if (null != AvatarResourceMap.drawableIdsByName.get("cod" + roleCareer)) {
            imgQQAvatar.setBackgroundResource((Integer) AvatarResourceMap.drawableIdsByName
                    .get("cod" + roleCareer));
        } else {
            imgQQAvatar.setBackgroundResource(R.drawable.cod1);
        }

        if (1 == style) {
            bindTeamStats();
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
            iv_bangpai.setBackgroundResource(R.drawable.ic_club_cod);
            posName.setVisibility(View.GONE);
        }
    }

    /**
     * Data keys and view ids do not match one to one: hitRate goes to the jifen view, winRate to
     * the individual-ranking view, and winCount to the ranking view.
     */
    private void bindTeamStats() {
        String winRate = roleData.optString("winRate");
        String winCount = roleData.optString("winCount");
        String hitRate = roleData.optString("hitRate");

        TextView totalJifen = (TextView) findViewById(R.id.tgt_myrole_total_jifen);
        TextView totalRanking = (TextView) findViewById(R.id.tgt_myrole_total_ranking);
        TextView totalIndividualRanking = (TextView) findViewById(R.id.tgt_myrole_total_individualRanking);

        View gapTop = findViewById(R.id.gaptop);
        View gapBottom = findViewById(R.id.gapbottom);
        // Both spacers start hidden on every bind, so a gap shown for earlier data does not
        // linger.
        gapTop.setVisibility(View.GONE);
        gapBottom.setVisibility(View.GONE);

        totalJifen.setText(hitRate + "");
        totalIndividualRanking.setText(winRate + "");
        totalRanking.setText(winCount + "");

        if (0 == roleType) {
            // 第一个角色卡片，设置上边界的显示
            gapTop.setVisibility(View.VISIBLE);
        }

        // The bottom spacer shows when roleType equals serverId - 1, e.g. roleType 2 with serverId
        // 3. A positive selectedIndex then sets its height in pixels; otherwise the layout's
        // height stays.
        if (roleType == (serverId - 1)) {
            gapBottom.setVisibility(View.VISIBLE);
            if (selectedIndex > 0) {
                gapBottom.getLayoutParams().height = selectedIndex;
            }
        }
    }
}
