/*
 * Renders one game's role card by choosing a layout from mCardType and filling it from mRoleJson.
 * getLayoutId and fillCard switch on the same value, so each branch's view ids must exist in the
 * matching layout. Types 1 and 3 bind through RoleCardBinder and then call fillStats, which shows
 * four point totals and toggles the list gap views. After the switch, every type except 2 fills
 * the guild name, the job name and a level icon keyed by the numeric job.
 */
package com.tencent.gamehelper.ui.rolecard;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.account.AccountIconMap;
import com.tencent.gamehelper.utils.DensityUtils;

public class JifengRoleCardView extends BaseRoleCardView {


    public JifengRoleCardView(Context context, int roleType, int login) {
        super(context, roleType, login);
    }

    @Override
    protected int getLayoutId() {
        // Types 3 and 4 keep this default layout, and type 1 or any unlisted value falls through
        // to item_jifeng_role. For example, mCardType 5 gives common_item_role.
        int layoutId = R.layout.specify_item_jifeng_role;
        if (mCardType == 0)
            layoutId = R.layout.home_role_list_item;
        else if (mCardType == 2)
            layoutId = R.layout.discover_role_card;
        else if (mCardType == 3 || mCardType == 4)
            layoutId = layoutId;
        else if (mCardType == 5)
            layoutId = R.layout.common_item_role;
        else
            layoutId = R.layout.item_jifeng_role;
        return layoutId;
    }

    @Override
    protected void fillCard() {
        RoleCardBinder binder = new RoleCardBinder(mContext);
        switch (mCardType) {
            case 0:
                binder.bindHomeRole(mRootView, mRoleJson);
                // The home card puts a fixed club drawable on the bangpai image after the binder
                // runs.
                ImageView bangpai = (ImageView) findViewById(R.id.iv_bangpai);
                bangpai.setBackgroundResource(R.drawable.ic_club_jifeng);
                break;
            case 1:
                binder.bindListRole(mRootView, mRoleJson, mPosition);
                fillStats();
                break;
            case 2:
                fillDetail();
                break;
            case 3:
                binder.bindRoleCard(mRoleCardHost, mRoleCardExtra, mRootView, mRoleJson, mBindOption);
                fillStats();
                break;
            case 4:

                // An empty role shows "0" in all four totals instead of reading mRoleJson.
                binder.bindEmptyRole(mRootView);
                TextView pvpPoint = (TextView) findViewById(R.id.tgt_myrole_total_pvp);
                TextView survialPoint = (TextView) findViewById(R.id.tgt_myrole_total_survialPoint);
                TextView fightRank = (TextView) findViewById(R.id.tgt_myrole_total_fightRank);
                TextView fightPoint = (TextView) findViewById(R.id.tgt_myrole_total_fightPoint);
                pvpPoint.setText("0");
                fightRank.setText("0");
                fightPoint.setText("0");
                survialPoint.setText("0");
                break;
            case 5:
                binder.bindAttrRole(mRootView, mRoleJson, mBindOption);
                // This moves main_layout down 44dp with a 4dp right margin and webviewtag down
                // 69dp, converted to pixels with DensityUtils. Both casts need RelativeLayout
                // parents.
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
                    p1.setMargins(0, DensityUtils.dpToPx(mContext, 69), 0, 0);
                    webLayout.setLayoutParams(p1);
                }
                break;
        }


        // Type 2 is filled by fillDetail alone, so it skips these shared header fields.
        if (mCardType != 2) {
            // A missing "job" reads as 0, which makes the icon key "jifeng0" below.
            int job = mRoleJson.optInt("job", 0);
            String jobName = mRoleJson.optString("jobName", "");
            String guildName = mRoleJson.optString("guildName", "");
            // The bangpai view is not null-checked, so each non-2 layout needs it, while the level
            // and career views are optional.
            TextView bangpai = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);
            TextView level = (TextView) findViewById(R.id.tgt_myrole_iv_level);
            TextView tvCareer = (TextView) findViewById(R.id.tgt_myrole_tv_career);
            bangpai.setText(guildName);
            if (tvCareer != null) {
                tvCareer.setText(jobName);
            }
            if (level != null) {
                // The key is "jifeng" plus the job number, so job 3 looks up "jifeng3". When
                // nothing is mapped, the jifeng2 drawable is used.
                if (AccountIconMap.icons.get("jifeng" + job) != null) {
                    level.setBackgroundResource(AccountIconMap.icons.get("jifeng" + job).intValue());
                } else {
                    level.setBackgroundResource(R.drawable.jifeng2);
                }
            }
        }
    }

    @Override
    protected void fillStats() {
        // The local names do not match their keys, but each value reaches the view with the same
        // name. pvpPoint goes to the pvp view, survialPoint to survialPoint, fightRank to
        // fightRank and fightPoint to fightPoint.
        String goldNum = mRoleJson.optString("survialPoint", "");
        String rankNum = mRoleJson.optString("fightRank", "");
        String heightPowerNum = mRoleJson.optString("fightPoint", "");
        // Without a default, optString still gives an empty string for a missing key, just like
        // the calls with "" above.
        String ninjiaNum = mRoleJson.optString("pvpPoint");
        TextView highestPower = (TextView) findViewById(R.id.tgt_myrole_total_pvp);
        TextView goldNumT = (TextView) findViewById(R.id.tgt_myrole_total_survialPoint);
        TextView rankNumT = (TextView) findViewById(R.id.tgt_myrole_total_fightRank);
        TextView ninjiaNumT = (TextView) findViewById(R.id.tgt_myrole_total_fightPoint);

        View gapTop = findViewById(R.id.gaptop);
        View gapBottom = findViewById(R.id.gapbottom);
        // Both gaps are hidden first and then shown by position, so a refilled view loses any gap
        // from its previous position.
        gapTop.setVisibility(View.GONE);
        gapBottom.setVisibility(View.GONE);
        // The empty-string prefix only builds a String, and a missing value shows as blank.
        highestPower.setText("" + ninjiaNum);
        rankNumT.setText("" + rankNum);
        ninjiaNumT.setText("" + heightPowerNum);
        goldNumT.setText("" + goldNum);


        if (mPosition == 0) {
            gapTop.setVisibility(View.VISIBLE);
        }
        // With mCount 6, only mPosition 5 shows the bottom gap, and a one-item list shows both
        // gaps.
        if (mPosition == mCount - 1) {
            gapBottom.setVisibility(View.VISIBLE);
            // A value of 0 or less keeps the layout's gap height.
            if (mBottomGapHeight > 0) {
                gapBottom.getLayoutParams().height = mBottomGapHeight;
            }
        }
    }
}
