/*
 * Renders one game's role card: it picks a layout from mCardType, then fills that layout's views
 * from the role JSON in mRoleJson. getLayoutId and fillCard branch on the same card type, so they
 * must stay in step, because each branch looks up view ids that its matching layout has to
 * provide. Card types 1 and 3 bind through RoleCardBinder and then call fillStats. fillStats
 * writes four stat strings and shows the top and bottom gap views from mPosition and mCount. After
 * the switch, every type except 2 also fills the guild name and chooses a level background keyed
 * by guildId.
 */
package com.tencent.gamehelper.ui.rolecard;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.account.AccountIconMap;
import com.tencent.gamehelper.utils.DensityUtils;

public class FIFARoleCardView extends BaseRoleCardView {

    public FIFARoleCardView(Context context,int roleType, int login) {
        super(context,roleType,login);
    }

    @Override
    protected int getLayoutId() {
        // Types 3 and 4 keep this default layout, and type 1 or any unlisted value falls through
        // to the final else. For example, mCardType 5 gives common_item_role and mCardType 7 gives
        // item_fifa_role.
        int layoutId = R.layout.specify_item_fifa_role;
        if (mCardType == 0)
            layoutId = R.layout.home_role_list_item;
        else if (mCardType == 2)
            layoutId = R.layout.discover_role_card;
        else if (mCardType == 3 || mCardType == 4)
            layoutId = layoutId;
        else if (mCardType == 5)
            layoutId = R.layout.common_item_role;
        else
            layoutId = R.layout.item_fifa_role;
        return layoutId;
    }


    @Override
    protected void fillCard() {
        // A new binder is made on each fill; it gets the root view and role JSON, and the
        // game-specific views are set after it runs.
        RoleCardBinder binder = new RoleCardBinder(mContext);
        switch (mCardType) {
            case  0:
                binder.bindHomeRole(mRootView, mRoleJson);
                TextView tvLevelHome = (TextView) findViewById(R.id.tgt_myrole_iv_level);
                // The block after the switch also runs for type 0 and sets this background again,
                // using the guildId icon when one is mapped.
                tvLevelHome.setBackgroundResource(R.drawable.ic_qqxuanwu_level);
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
                // An empty role shows dash placeholders in the four stat views instead of values
                // read from mRoleJson.
                binder.bindEmptyRole(mRootView);
                TextView cash = (TextView) findViewById(R.id.tgt_myrole_tv_cash);
                TextView money = (TextView) findViewById(R.id.tgt_myrole_tv_money);
                TextView gameAge = (TextView) findViewById(R.id.tgt_myrole_tv_game_age);
                TextView tvNation = (TextView) findViewById(R.id.tgt_myrole_tv_nation);
                cash.setText("--");
                money.setText("--");
                gameAge.setText("--");
                tvNation.setText("--");
                break;
            case  5:
                binder.bindAttrRole(mRootView, mRoleJson,mBindOption);
                // This moves main_layout down 44dp with a 4dp right margin and webviewtag down
                // 69dp, converting dp to pixels with DensityUtils. Both casts need a
                // RelativeLayout parent, or they throw ClassCastException.
                if (mUseNormalCircle) {
                    View lCircle = mRootView.findViewById(R.id.left_circle);
                    View rCircel = mRootView.findViewById(R.id.right_circle);
                    lCircle.setBackgroundResource(R.drawable.role_attr_circle_normal_shape);
                    rCircel.setBackgroundResource(R.drawable.role_attr_circle_normal_shape);
                    mRootView.findViewById(R.id.first_margin).setVisibility(View.VISIBLE);
                    mRootView.findViewById(R.id.second_margin).setVisibility(View.VISIBLE);
                    View layout = mRootView.findViewById(R.id.main_layout);
                    RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                    // Only the fields of p are changed here, and unlike p1 below it is not passed
                    // back through setLayoutParams.
                    p.setMargins(0, DensityUtils.dpToPx(mContext, 44), DensityUtils.dpToPx(mContext, 4), 0);
                    View webLayout = mRootView.findViewById(R.id.webviewtag);
                    RelativeLayout.LayoutParams p1 = ((RelativeLayout.LayoutParams) webLayout.getLayoutParams());
                    p1.setMargins(0, DensityUtils.dpToPx(mContext, 69),0,0);
                    webLayout.setLayoutParams(p1);
                }
                break;
        }

        // Type 2 is filled wholly by fillDetail, so it skips these header fields.
        if (mCardType != 2){
            String coachName = mRoleJson.optString("guild", "");
            ((TextView) findViewById(R.id.tgt_myrole_tv_bangpai)).setText(coachName);
            // The key becomes "fifa" plus guildId, so guildId 3 looks up "fifa3". A missing
            // guildId reads as 0 and gives "fifa0", and an unmapped key falls back to the default
            // level drawable.
            int guindId = mRoleJson.optInt("guildId", 0);
            TextView tvLevel = (TextView) findViewById(R.id.tgt_myrole_iv_level);
            if (tvLevel != null) {
                if (AccountIconMap.icons.get("fifa" + guindId) != null) {
                    tvLevel.setBackgroundResource(AccountIconMap.icons.get("fifa" + guindId).intValue());
                } else {
                    tvLevel.setBackgroundResource(R.drawable.ic_qqxuanwu_level);
                }
            }

        }
    }

    @Override
    protected void fillStats() {
        // optString without a default gives an empty string for a missing key, so a missing stat
        // shows as blank text.
        String cash = mRoleJson.optString("cash");
        String money = mRoleJson.optString("money");
        String gameAge = mRoleJson.optString("gameAge");
        String nation = mRoleJson.optString("nation");
        TextView cashV = (TextView) findViewById(R.id.tgt_myrole_tv_cash);
        TextView tvMoney = (TextView) findViewById(R.id.tgt_myrole_tv_money);
        TextView tvGameAge = (TextView) findViewById(R.id.tgt_myrole_tv_game_age);
        TextView tvNation = (TextView) findViewById(R.id.tgt_myrole_tv_nation);
        cashV.setText(cash);
        tvMoney.setText(money);
        tvGameAge.setText(gameAge);
        tvNation.setText(nation);
        View gapTop = findViewById(R.id.gaptop);
        View gapBottom = findViewById(R.id.gapbottom);
        // Both gaps are hidden first and then shown again by position, so a view that is filled
        // again at a new position does not keep a gap from its last fill.
        gapTop.setVisibility(View.GONE);
        gapBottom.setVisibility(View.GONE);
        if (mPosition == 0) {
            gapTop.setVisibility(View.VISIBLE);
        }
        // With mCount 5, only mPosition 4 shows the bottom gap, and a one-item list (mCount 1,
        // position 0) shows both gaps.
        if (mPosition == mCount - 1) {
            gapBottom.setVisibility(View.VISIBLE);
            // A value of 0 or less keeps the height the layout gives the gap.
            if (mBottomGapHeight > 0) {
                gapBottom.getLayoutParams().height = mBottomGapHeight;
            }
        }
    }
}
