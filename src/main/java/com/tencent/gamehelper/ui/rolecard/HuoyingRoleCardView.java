/*
 * Renders one game's role card: it chooses a layout from mCardType, then fills that layout's views
 * from mRoleJson. getLayoutId and fillCard branch on the same card type, so each branch's view ids
 * must exist in the layout chosen for it. Types 1 and 3 bind through RoleCardBinder and then call
 * fillStats, which writes four totals and toggles the gap views by list position. After the
 * switch, every type except 2 fills the vip text and, where present, the job name.
 */
package com.tencent.gamehelper.ui.rolecard;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.utils.DensityUtils;

public class HuoyingRoleCardView extends BaseRoleCardView {

    public HuoyingRoleCardView(Context context,int roleType, int login) {
        super(context,roleType,login);
    }

    @Override
    protected int getLayoutId() {
        // Types 3 and 4 keep this default layout, and type 1 or any unlisted value falls through
        // to the final else. For example, mCardType 0 gives home_role_list_item and mCardType 1
        // gives item_huoying_role.
        int layoutId = R.layout.specify_item_huoying_role;
        if (mCardType == 0)
            layoutId = R.layout.home_role_list_item;
        else if (mCardType == 2)
            layoutId = R.layout.discover_role_card;
        else if (mCardType == 3 || mCardType == 4)
            layoutId = layoutId;
        else if (mCardType == 5)
            layoutId = R.layout.common_item_role;
        else
            layoutId = R.layout.item_huoying_role;
        return layoutId;
    }

    @Override
    protected void fillCard() {
        RoleCardBinder binder = new RoleCardBinder(mContext);
        switch (mCardType) {
            case  0:
                binder.bindHomeRole(mRootView, mRoleJson);
                // The home card puts fixed drawables on the iv_bangpai image and the level view
                // after the binder has run.
                ImageView bangpai = (ImageView) findViewById(R.id.iv_bangpai);
                bangpai.setBackgroundResource(R.drawable.ic_huoying_vip);
                TextView tvLevel1 = (TextView) findViewById(R.id.tgt_myrole_iv_level);
                tvLevel1.setBackgroundResource(R.drawable.ic_huoying_job);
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

                // An empty role shows "0" in all four totals instead of values read from
                // mRoleJson.
                binder.bindEmptyRole(mRootView);
                TextView highestPower = (TextView) findViewById(R.id.tgt_myrole_total_jiFen);
                TextView ninjiaNum = (TextView) findViewById(R.id.tgt_myrole_total_dianjuan);
                TextView goldNum = (TextView) findViewById(R.id.tgt_myrole_total_suiyin);
                TextView rankNum = (TextView) findViewById(R.id.tgt_myrole_total_yinliang);
                highestPower.setText("0");
                goldNum.setText("0");
                rankNum.setText("0");
                ninjiaNum.setText("0");
                break;
            case  5:
                binder.bindAttrRole(mRootView, mRoleJson, mBindOption);
                // This moves main_layout down 44dp with a 4dp right margin and webviewtag down
                // 69dp, in pixels from DensityUtils. Both casts need a RelativeLayout parent.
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

        // The block is skipped for type 2, because fillDetail fills that card.
        if (mCardType != 2){
            String career = mRoleJson.optString("jobName","");
            String bang = mRoleJson.optString("vip","");
            // This is a TextView id, separate from the iv_bangpai image set for type 0. It is not
            // null-checked, so each non-2 layout must have it.
            TextView bangpai = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);
            TextView tvCareer = (TextView) findViewById(R.id.tgt_myrole_tv_career);
            bangpai.setText(bang);
            // The career view is optional, so layouts without it just skip the job name.
            if (tvCareer !=null) {
                tvCareer.setText(career);
            }
        }
    }


    @Override
    protected void fillStats() {
        // The keys and views are not paired by name. Traced through the setText calls below: jiFen
        // shows the "gold" value, suiyin shows ninjiaNum, yinliang shows highestPower and dianjuan
        // shows the "cash" value.
        String highestPower = mRoleJson.optString("highestPower");
        String ninjiaNum = mRoleJson.optString("ninjiaNum");
        String goldNum = mRoleJson.optString("cash","");
        String rankNum = mRoleJson.optString("gold","");
        TextView highestPowerT = (TextView) findViewById(R.id.tgt_myrole_total_jiFen);
        TextView ninjiaNumT = (TextView) findViewById(R.id.tgt_myrole_total_dianjuan);
        TextView goldNumT = (TextView) findViewById(R.id.tgt_myrole_total_suiyin);
        TextView rankNumT = (TextView) findViewById(R.id.tgt_myrole_total_yinliang);

        View gapTop = findViewById(R.id.gaptop);
        View gapBottom = findViewById(R.id.gapbottom);
        // Both gaps are hidden first and then shown again by position, so a refilled view drops
        // any gap from its previous position.
        gapTop.setVisibility(View.GONE);
        gapBottom.setVisibility(View.GONE);
        // The empty-string prefix only makes a String; optString already returns an empty string
        // for missing keys, so those show as blank.
        highestPowerT.setText("" + rankNum);
        goldNumT.setText("" + ninjiaNum);
        rankNumT.setText("" + highestPower);
        ninjiaNumT.setText("" + goldNum);

        if (mPosition == 0) {
            gapTop.setVisibility(View.VISIBLE);
        }
        // With mCount 3, only mPosition 2 shows the bottom gap, and a one-item list shows both
        // gaps.
        if (mPosition == mCount - 1) {
            gapBottom.setVisibility(View.VISIBLE);
            // A value of 0 or less leaves the layout's own gap height.
            if (mBottomGapHeight > 0) {
                gapBottom.getLayoutParams().height = mBottomGapHeight;
            }
        }
    }


}
