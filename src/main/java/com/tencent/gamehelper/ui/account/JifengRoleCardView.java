/*
 * Fills one role card from roleData, with the layout chosen by style. bindSubViews sets the name,
 * icon, online state, server text, job, level and guild name. It then picks a job background from
 * AvatarResourceMap by the job id. Last, it either fills four score totals and the edge spacers
 * (style 1) or restyles the shared home list row (any other style).
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.CircleImageView;

public class JifengRoleCardView extends BaseRoleCardView {

    public JifengRoleCardView(Context context, int style) {
        super(context, style);
    }

    @Override
    protected int getLayoutId() {
        // Style 0 uses the shared home list row and every other value uses the game-specific
        // layout, so the views found below depend on style.
        return style == 0 ? R.layout.home_role_list_item : R.layout.item_jifeng_role;
    }

    @Override
    protected void bindSubViews() {
        // Each read names a fallback ("" or 0) used when the key is absent; these values flow
        // straight into the views.
        String roleName = roleData.optString("roleName", "");
        String level = roleData.optString("level", "");
        String jobName = roleData.optString("jobName", "");
        int gameOnline = roleData.optInt("gameOnline", 0);
        String roleIcon = roleData.optString("roleIcon", "");
        String serverName = roleData.optString("serverName", "");
        String areaName = roleData.optString("areaName", "");
        String guildName = roleData.optString("guildName", "");

        TextView bangpai = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);
        CircleImageView rolehead = (CircleImageView) findViewById(R.id.tgt_myrole_iv_role_icon);
        TextView rolename = (TextView) findViewById(R.id.tgt_myrole_tv_role_name);
        ImageView serverstate = (ImageView) findViewById(R.id.tgt_myrole_iv_server);
        TextView servername = (TextView) findViewById(R.id.tgt_myrole_tv_server);
        TextView joblevel = (TextView) findViewById(R.id.tgt_myrole_iv_level);
        TextView jobTextView = (TextView) findViewById(R.id.tgt_myrole_tv_career);
        TextView levelTextView = (TextView) findViewById(R.id.tgt_myrole_tv_level);

        ImageLoader.getInstance().displayImage(roleIcon, rolehead, displayOptions);
        rolename.setText(roleName);
        // Only gameOnline exactly 1 gives the state_1 icon; 0, a missing key or any other value
        // gives state_2.
        if (gameOnline == 1) {
            serverstate.setImageResource(R.drawable.zone_server_state_1);
        } else {
            serverstate.setImageResource(R.drawable.zone_server_state_2);
        }
        // With no area the server name stands alone; otherwise they are joined by one space, e.g.
        // "North" and "7" give "North 7".
        if ("".equals(areaName)) {
            servername.setText(serverName);
        } else {
            servername.setText(new StringBuilder(areaName).append(" ").append(serverName));
        }
        jobTextView.setText(jobName);
        // A "Lv" prefix is added, so "12" shows as "Lv12" and a missing level shows only "Lv".
        levelTextView.setText(new StringBuilder("Lv").append(level));
        // The guild name is written into the bangpai text view.
        bangpai.setText(guildName);
        if (gameOnline == 1) {
            serverstate.setImageResource(R.drawable.zone_server_state_1);
        } else {
            serverstate.setImageResource(R.drawable.zone_server_state_2);
        }
        // The job id forms the lookup key, e.g. job 5 gives "jifeng5"; whenever the map returns
        // null for that key, the jifeng2 drawable is used instead. The cast treats the map's
        // values as Integer resource ids.
        int occuId = roleData.optInt("job", 0);
        // 佣兵职业背景
        if((Integer) AvatarResourceMap.drawableIdsByName.get("jifeng"+occuId) != null) {
            joblevel.setBackgroundResource((Integer) AvatarResourceMap.drawableIdsByName.get("jifeng" + occuId));
        } else {
            joblevel.setBackgroundResource(R.drawable.jifeng2);
        }
        // Style 1 fills the score totals; every other style, 0 included, restyles the home row.
        if(style == 1) {
            bindTotalsAndGaps();
        } else {
            ImageView clubIcon = (ImageView) findViewById(R.id.iv_club);
            ImageView bangpaiIcon = (ImageView) findViewById(R.id.iv_bangpai);
            TextView officialPos = (TextView) findViewById(R.id.tgt_myrole_tv_officialPosName);
            // The icons change only when all three views are found in the inflated layout;
            // otherwise the block is skipped.
            if(clubIcon != null && bangpaiIcon != null && officialPos != null) {
                clubIcon.setVisibility(View.GONE);
                bangpaiIcon.setVisibility(View.VISIBLE);
                bangpaiIcon.setBackgroundResource(R.drawable.ic_club_jifeng);
                officialPos.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows four score totals as read, with no formatting, and shows a top or bottom spacer by
     * comparing roleType with 0 and serverId - 1.
     */
    private void bindTotalsAndGaps() {
        String survialPoint = roleData.optString("survialPoint", "");
        String fightRank = roleData.optString("fightRank", "");
        String fightPoint = roleData.optString("fightPoint", "");
        // pvpPoint is read without an explicit fallback, unlike the other three scores.
        String pvpPoint = roleData.optString("pvpPoint");

        TextView pvpPointTextView = (TextView) findViewById(R.id.tgt_myrole_total_pvp);
        TextView survialPointTextView = (TextView) findViewById(R.id.tgt_myrole_total_survialPoint);
        TextView fightRankTextView = (TextView) findViewById(R.id.tgt_myrole_total_fightRank);
        TextView fightPointTextView = (TextView) findViewById(R.id.tgt_myrole_total_fightPoint);

        pvpPointTextView.setText(new StringBuilder(pvpPoint).toString());
        fightRankTextView.setText(new StringBuilder(fightRank).toString());
        fightPointTextView.setText(new StringBuilder(fightPoint).toString());
        survialPointTextView.setText(new StringBuilder(survialPoint).toString());
        View gapTop = findViewById(R.id.gaptop);
        View gapBottom = findViewById(R.id.gapbottom);

        // Both spacers are hidden first on each bind, so only the matching checks can show one.
        gapTop.setVisibility(View.GONE);
        gapBottom.setVisibility(View.GONE);
        if (roleType == 0) {
            gapTop.setVisibility(View.VISIBLE);
        }
        // Example: serverId 5 and roleType 4 show the bottom spacer, while roleType 0 with
        // serverId 1 shows both spacers.
        if (roleType == serverId - 1) {
            gapBottom.setVisibility(View.VISIBLE);
            // A positive selectedIndex sets the bottom spacer's height in pixels; 0 or less leaves
            // the layout height.
            if (selectedIndex > 0) {
                gapBottom.getLayoutParams().height = selectedIndex;
            }
        }
    }
}
