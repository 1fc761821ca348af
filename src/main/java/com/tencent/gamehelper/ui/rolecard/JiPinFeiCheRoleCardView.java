/*
 * Renders one game's role card: it maps mCardType to a layout, then fills that layout from
 * mRoleJson. Types 1 and 3 bind through RoleCardBinder and then call fillStats, which shows two
 * stats and the list gap views. Unlike the other game cards, it has no shared block after the
 * switch, so each card type's fields come only from its own branch.
 */
package com.tencent.gamehelper.ui.rolecard;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.utils.DensityUtils;

public class JiPinFeiCheRoleCardView extends BaseRoleCardView {

    /**
     * The constructor is protected, so instances are made from this package or from subclasses.
     */
    protected JiPinFeiCheRoleCardView(Context context, int roleType, int login) {
        super(context, roleType, login);
    }

    @Override
    protected int getLayoutId() {
        // Types 3 and 4 keep this default layout, and type 1 or any unlisted value falls through
        // to item_jipinfeiche_role. For example, mCardType 2 gives discover_role_card.
        int layoutId = R.layout.specify_item_jipinfeiche_role;
        if (mCardType == 0)
            layoutId = R.layout.home_role_list_item;
        else if (mCardType == 2)
            layoutId = R.layout.discover_role_card;
        else if (mCardType == 3 || mCardType == 4)
            layoutId = layoutId;
        else if (mCardType == 5)
            layoutId = R.layout.common_item_role;
        else
            layoutId = R.layout.item_jipinfeiche_role;
        return layoutId;
    }

    @Override
    protected void fillCard() {
        RoleCardBinder binder = new RoleCardBinder(mContext);
        switch (mCardType) {
            case  0:
                binder.bindHomeRole(mRootView, mRoleJson);
                TextView tvLevelHome = (TextView) findViewById(R.id.tgt_myrole_iv_level);
                // No code after the switch touches this view again, so this fixed level drawable
                // is what the home card shows.
                tvLevelHome.setBackgroundResource(R.drawable.yinsu_level);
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

                // An empty role shows "0" for both stats instead of reading mRoleJson.
                binder.bindEmptyRole(mRootView);
                TextView longzhu = (TextView) findViewById(R.id.tgt_myrole_tv_sp);
                TextView fangfu = (TextView) findViewById(R.id.tgt_myrole_tv_car);
                longzhu.setText("0");
                fangfu.setText("0");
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
    }

    @Override
    protected void fillStats() {
        // The "money" key feeds the sp view and "carNum" feeds the car view. A missing key gives
        // an empty string, so the view shows blank text.
        String sp = mRoleJson.optString("money");
        String car = mRoleJson.optString("carNum");
        TextView tvSp = (TextView) findViewById(R.id.tgt_myrole_tv_sp);
        TextView tvCar = (TextView) findViewById(R.id.tgt_myrole_tv_car);
        View gapTop = findViewById(R.id.gaptop);
        View gapBottom = findViewById(R.id.gapbottom);
        // Both gaps are reset before being shown by position, so a refilled view drops any gap
        // from an earlier position.
        gapTop.setVisibility(View.GONE);
        gapBottom.setVisibility(View.GONE);

        tvSp.setText(sp);
        tvCar.setText(car);
        if (mPosition == 0) {
            gapTop.setVisibility(View.VISIBLE);
        }
        // With mCount 4, only mPosition 3 gets the bottom gap, and a one-item list gets both gaps.
        if (mPosition == mCount - 1) {
            gapBottom.setVisibility(View.VISIBLE);
            // A value of 0 or less keeps the gap height from the layout.
            if (mBottomGapHeight > 0) {
                gapBottom.getLayoutParams().height = mBottomGapHeight;
            }
        }
    }


}
