/*
 * Renders one game's role card by choosing a layout from mCardType and filling it from mRoleJson.
 * getLayoutId and fillCard branch on the same value, so each branch's view ids must exist in its
 * layout. Types 1 and 3 bind through RoleCardBinder and then call fillStats, which shows a win
 * count, a win rate with a percent sign and a position marked with a star drawable. Type 2 uses
 * its own discover layout and its own fillDetail, which reads name, server, level, job, club and
 * online state. After the switch, the other types fill the job short name, job name and club name.
 */
package com.tencent.gamehelper.ui.rolecard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.utils.DensityUtils;

public class NbaRoleCardView extends BaseRoleCardView {

    public NbaRoleCardView(Context context,int roleType, int login) {
        super(context,roleType,login);
    }

    @Override
    protected int getLayoutId() {
        // Type 2 gives discover_default_role_card here, the layout that this class's fillDetail
        // fills. Types 3 and 4 keep this default, and type 1 or any unlisted value gives
        // item_nba_role.
        int layoutId = R.layout.specify_item_nba_role;
        if (mCardType == 0)
            layoutId = R.layout.home_role_list_item;
        else if (mCardType == 2)
            layoutId = R.layout.discover_default_role_card;
        else if (mCardType == 3 || mCardType == 4)
            layoutId = layoutId;
        else if (mCardType == 5)
            layoutId = R.layout.common_item_role;
        else
            layoutId = R.layout.item_nba_role;
        return layoutId;
    }

    @Override
    protected void fillCard() {
        RoleCardBinder binder = new RoleCardBinder(mContext);
        switch (mCardType) {
            case  0:
                binder.bindHomeRole(mRootView, mRoleJson);
                ImageView bangpai = (ImageView) findViewById(R.id.iv_bangpai);
                // The home card hides the bangpai image and shows the club image, with null checks
                // so layouts without either view are skipped.
                if (bangpai != null){
                    bangpai.setVisibility(View.GONE);
                }
                ImageView club = (ImageView) findViewById(R.id.iv_club);
                if (club != null){
                    club.setVisibility(View.VISIBLE);
                }
                break;
            case  1:
                binder.bindListRole(mRootView, mRoleJson,mPosition);
                fillStats();
                break;
            case  2:
                fillDetail();
                break;
            case  3:
                binder.bindRoleCard(mRoleCardHost, mRoleCardExtra, mRootView, mRoleJson, mBindOption);
                fillStats();
                break;
            case  4:

                // An empty role shows a zero win count, "0%" and a fixed job placeholder in place
                // of values from mRoleJson.
                binder.bindEmptyRole(mRootView);
                TextView highestPower = (TextView) findViewById(R.id.tgt_myrole_total_win);
                TextView ninjiaNum = (TextView) findViewById(R.id.tgt_myrole_tv_win_rate);
                TextView jname = (TextView) findViewById(R.id.tgt_myrole_tv_job);
                highestPower.setText("0");
                ninjiaNum.setText("0%");
                jname.setText("无职位");
                Drawable drawable = getResources().getDrawable(R.drawable.star);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                break;
            case  5:
                binder.bindAttrRole(mRootView, mRoleJson,mBindOption);
                // This moves main_layout down 44dp with a 4dp right margin and webviewtag down
                // 69dp, in pixels via DensityUtils. Both parents must be RelativeLayouts for the
                // casts to work.
                if (mUseNormalCircle) {
                    View lCircle = mRootView.findViewById(R.id.left_circle);
                    View rCircel = mRootView.findViewById(R.id.right_circle);
                    lCircle.setBackgroundResource(R.drawable.role_attr_circle_normal_shape);
                    rCircel.setBackgroundResource(R.drawable.role_attr_circle_normal_shape);
                    mRootView.findViewById(R.id.first_margin).setVisibility(View.VISIBLE);
                    mRootView.findViewById(R.id.second_margin).setVisibility(View.VISIBLE);
                    View layout = mRootView.findViewById(R.id.main_layout);
                    RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                    p.setMargins(0, DensityUtils.dpToPx(mContext, 44), DensityUtils.dpToPx(mContext, 4), 0);
                    View webLayout = mRootView.findViewById(R.id.webviewtag);
                    RelativeLayout.LayoutParams p1 = ((RelativeLayout.LayoutParams) webLayout.getLayoutParams());
                    p1.setMargins(0, DensityUtils.dpToPx(mContext, 69),0,0);
                    webLayout.setLayoutParams(p1);
                }
                break;
        }

        // Type 2 is skipped because fillDetail fills its club and job fields.
        if (mCardType != 2){
            String jobShortName = mRoleJson.optString("jobShortName","");
            String jobName = mRoleJson.optString("jobName","");
            String bang = mRoleJson.optString("clubName","");
            TextView tvCareer = (TextView) findViewById(R.id.tgt_myrole_tv_career);
            TextView bangpai = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);
            TextView tvLevel = (TextView) findViewById(R.id.tgt_myrole_iv_level);
            // The level view here shows text, the job short name, and not a background icon. The
            // level and career views are null-checked, but bangpai is not, so each non-2 layout
            // needs it.
            if (tvLevel != null) {
                tvLevel.setText(jobShortName);
            }
            if (tvCareer !=null) {
                tvCareer.setText(jobName);
            }
            bangpai.setText(bang);
        }
    }

    @Override
    protected void fillStats() {
        // The local names do not match their keys. Traced through the setText calls: winCount goes
        // to the total_win view, winRate plus "%" goes to the win_rate view and posName goes to
        // the job view.
        String highestPower = mRoleJson.optString("winRate");
        String ninjiaNum = mRoleJson.optString("winCount");
        String goldNum = mRoleJson.optString("posName","");
        TextView highestPowerT = (TextView) findViewById(R.id.tgt_myrole_total_win);
        TextView ninjiaNumT = (TextView) findViewById(R.id.tgt_myrole_tv_win_rate);
        TextView goldNumT = (TextView) findViewById(R.id.tgt_myrole_tv_job);

        View gapTop = findViewById(R.id.gaptop);
        View gapBottom = findViewById(R.id.gapbottom);
        // Both gaps are hidden first and then shown by position, so a refilled view drops any gap
        // from its previous position.
        gapTop.setVisibility(View.GONE);
        gapBottom.setVisibility(View.GONE);
        highestPowerT.setText("" + ninjiaNum);
        // A winRate of "55" shows as "55%", and a missing winRate shows as just "%".
        ninjiaNumT.setText("" + highestPower+"%");
        // An empty posName removes the star but does not set the text, so the view keeps whatever
        // text it already had.
        if (TextUtils.isEmpty(goldNum)){
            goldNumT.setCompoundDrawables(null,null,null,null);
        } else {
            goldNumT.setText(goldNum);
            Drawable drawable = getResources().getDrawable(R.drawable.star);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first, or the star would not appear.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            goldNumT.setCompoundDrawables(drawable,null,null,null);
        }

        // With mCount 2, position 0 shows the top gap and position 1 the bottom gap, and a
        // one-item list shows both.
        if (mPosition == 0) {
            gapTop.setVisibility(View.VISIBLE);
        }
        if (mPosition == mCount - 1) {
            gapBottom.setVisibility(View.VISIBLE);
            // A value of 0 or less keeps the layout's gap height.
            if (mBottomGapHeight > 0) {
                gapBottom.getLayoutParams().height = mBottomGapHeight;
            }
        }
    }

    @Override
    protected void fillDetail()  {
        TextView tvName = (TextView) findViewById(R.id.dc_role_name);
        TextView tvServer = (TextView) findViewById(R.id.role_server);
        TextView tvLevel = (TextView) findViewById(R.id.level);
        TextView tvJob = (TextView) findViewById(R.id.job);
        TextView tvClub = (TextView) findViewById(R.id.club_name);
        TextView tvGameOnline = (TextView) findViewById(R.id.game_online);
        ImageView ivGameOnline = (ImageView) findViewById(R.id.online_img);
        tvName.setText(mRoleJson.optString("roleName"));
        // The area and server are joined with a space and trimmed, so an empty areaName and a
        // serverName of "S1" give "S1" and not " S1".
        String server = mRoleJson.optString("areaName") + " " + mRoleJson.optString("serverName");
        server = server.trim();
        tvServer.setText(server);
        // A missing level defaults to -1 and leaves the text blank. A level of 12 shows "LV.12",
        // and level 0 shows "LV.0".
        int level = mRoleJson.optInt("level",-1);
        tvLevel.setText(level>=0?"LV." + level:"");
        tvJob.setText(mRoleJson.optString("jobName"));
        tvClub.setText(mRoleJson.optString("clubName"));
        // Only a gameOnline value of 1 gives the online label and state_1 icon. A missing key
        // reads as 0, so it gets the offline label and state_2 icon, like any other value.
        if (mRoleJson.optInt("gameOnline",0) == 1) {
            tvGameOnline.setText("在线");
            ivGameOnline.setImageResource(R.drawable.zone_server_state_1);
        } else {
            tvGameOnline.setText("离线");
            ivGameOnline.setImageResource(R.drawable.zone_server_state_2);
        }
    }

}
