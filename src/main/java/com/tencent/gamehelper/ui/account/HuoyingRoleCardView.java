/*
 * Fills one role card from the roleData fields of its base class. getLayoutId picks the layout by
 * style. bindSubViews sets the name, icon, online state, server, job, level and vip text in that
 * layout. It then either fills the totals row and edge spacers (style 1) or restyles the shared
 * home list row (any other style).
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.util.Logger;
import com.tencent.gamehelper.view.CircleImageView;

public class HuoyingRoleCardView extends BaseRoleCardView {

    public HuoyingRoleCardView(Context context, int style) {
        super(context, style);
    }
    @Override
    protected int getLayoutId() {
        // Style 0 uses the shared home list row and every other style value uses the game-specific
        // layout, so which views findViewById can return below depends on style.
        return style == 0 ? R.layout.home_role_list_item : R.layout.item_huoying_role;
    }

    @Override
    protected void bindSubViews() {
        Logger.logWarn("hyjson===" + roleData.toString());
        // Each read names a fallback ("" or 0) that stands in when the key is absent, so the icon
        // URL handed to ImageLoader can be empty.
        String roleName = roleData.optString("roleName", "");
        roleData.optInt("job", 0);
        String level = roleData.optString("level", "");
        String jobName = roleData.optString("jobName", "");
        int gameOnline = roleData.optInt("gameOnline", 0);
        String roleIcon = roleData.optString("roleIcon", "");
        String areaName = roleData.optString("areaName", "");
        String serverName = roleData.optString("serverName", "");
        String vip = roleData.optString("vip", "");

        TextView bangpai = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);
        CircleImageView rolehead = (CircleImageView) findViewById(R.id.tgt_myrole_iv_role_icon);
        TextView rolename = (TextView) findViewById(R.id.tgt_myrole_tv_role_name);
        ImageView serverstate = (ImageView) findViewById(R.id.tgt_myrole_iv_server);
        TextView servername = (TextView) findViewById(R.id.tgt_myrole_tv_server);
        TextView jobTextView = (TextView) findViewById(R.id.tgt_myrole_tv_career);
        TextView levelTextView = (TextView) findViewById(R.id.tgt_myrole_tv_level);

        ImageLoader.getInstance().displayImage(roleIcon, rolehead, displayOptions);
        rolename.setText(roleName);
        // Only gameOnline exactly 1 shows the state_1 icon; 0, a missing key or any other value
        // shows state_2.
        if (gameOnline == 1) {
            serverstate.setImageResource(R.drawable.zone_server_state_1);
        } else {
            serverstate.setImageResource(R.drawable.zone_server_state_2);
        }
        // With no area the server name stands alone; otherwise the two are joined by one space,
        // e.g. area "East" and server "3" give "East 3".
        if ("".equals(areaName)) {
            servername.setText(serverName);
        } else {
            servername.setText(new StringBuilder(areaName).append(" ").append(serverName));
        }
        jobTextView.setText(jobName);
        // The level gets a "Lv" prefix, so "40" shows as "Lv40" and a missing level shows just
        // "Lv".
        levelTextView.setText(new StringBuilder("Lv").append(level));
        // The vip value is written into the bangpai text view.
        bangpai.setText(vip);

        // Style 1 fills the totals and spacers; every other style, 0 included, takes the home row
        // branch instead.
        if(style == 1) {
            bindTotalsAndGaps();
        } else {
            ImageView clubIcon = (ImageView) findViewById(R.id.iv_club);
            ImageView bangpaiIcon = (ImageView) findViewById(R.id.iv_bangpai);
            TextView officialPos = (TextView) findViewById(R.id.tgt_myrole_tv_officialPosName);
            TextView jobIcon = (TextView) findViewById(R.id.tgt_myrole_iv_level);
            // The icons are changed only when all four views are found in the inflated layout; if
            // any is missing, the whole block is skipped.
            if(clubIcon != null && bangpaiIcon != null && officialPos != null && jobIcon != null) {
                clubIcon.setVisibility(View.GONE);
                bangpaiIcon.setVisibility(View.VISIBLE);
                bangpaiIcon.setBackgroundResource(R.drawable.ic_huoying_vip);
                officialPos.setVisibility(View.GONE);
                // Resource 0 removes the current background before the job drawable is applied.
                jobIcon.setBackgroundResource(0);
                jobIcon.setBackgroundResource(R.drawable.ic_huoying_job);
            }
        }
    }

    /**
     * Fills four totals from roleData and shows a top or bottom spacer depending on how roleType
     * compares with 0 and serverId - 1.
     */
    private void bindTotalsAndGaps() {
        // highestPower and ninjiaNum are read without an explicit fallback, unlike cash and gold.
        String highestPower = roleData.optString("highestPower");
        String ninjiaNum = roleData.optString("ninjiaNum");
        String cash = roleData.optString("cash", "");
        String gold = roleData.optString("gold", "");

        TextView jiFen = (TextView) findViewById(R.id.tgt_myrole_total_jiFen);
        TextView dianQuan = (TextView) findViewById(R.id.tgt_myrole_total_dianjuan);
        TextView suiYin = (TextView) findViewById(R.id.tgt_myrole_total_suiyin);
        TextView yinLiang = (TextView) findViewById(R.id.tgt_myrole_total_yinliang);
        View gapTop = findViewById(R.id.gaptop);
        View gapBottom = findViewById(R.id.gapbottom);

        // Both spacers start hidden on every bind, so only the checks below can show them again.
        gapTop.setVisibility(View.GONE);
        gapBottom.setVisibility(View.GONE);
        // Values land in views named for other totals: gold in jiFen, ninjiaNum in suiYin,
        // highestPower in yinLiang and cash in dianQuan.
        jiFen.setText(new StringBuilder(gold).toString());
        suiYin.setText(new StringBuilder(ninjiaNum).toString());
        yinLiang.setText(new StringBuilder(highestPower).toString());
        dianQuan.setText(new StringBuilder(cash).toString());

        if (roleType == 0) {
            gapTop.setVisibility(View.VISIBLE);
        }
        // Example: serverId 4 and roleType 3 show the bottom spacer, while roleType 0 with
        // serverId 1 shows both spacers.
        if (roleType == serverId - 1) {
            gapBottom.setVisibility(View.VISIBLE);
            // A positive selectedIndex becomes the bottom spacer's height in pixels; 0 or less
            // keeps the height from the layout.
            if (selectedIndex > 0) {
                gapBottom.getLayoutParams().height = selectedIndex;
            }
        }
    }
}
