/*
 * Builds one role card for this game from mData, with the layout and the binding chosen by the
 * integer mode. getLayoutId picks the layout, and bindViews fills it through a RoleCardBinder,
 * bindStats or bindDiscover. This card shows a registration date instead of a guild. In mode 0 the
 * guild icon is swapped for a registration icon, and in every mode except 2 the guild text is
 * hidden and a date built from createTime is shown. bindStats writes hero, skin, win-rate and kill
 * figures and sets the list gaps from mPosition and mCount.
 */
package com.tencent.gamehelper.ui.rolecard;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.util.TimeUtils;
import com.tencent.gamehelper.utils.DensityUtils;

/**
 * 浩劫游戏角色卡片实现
 */
public class SZHaoJieRoleCardView extends BaseRoleCardView {

    public SZHaoJieRoleCardView(Context context, int type, int mode) {
        super(context, type, mode);
    }

    /**
     * Modes 3 and 4 share specify_item_haojie_role, and 5 uses the common layout. Mode 1 and any
     * unlisted mode fall to item_haojie_role.
     */
    @Override
    protected int getLayoutId() {
        int layoutId;
        if (this.mode == 0) {
            layoutId = R.layout.home_role_list_item;
        } else if (this.mode == 2) {
            layoutId = R.layout.discover_role_card;
        } else if (this.mode == 3 || this.mode == 4) {
            layoutId = R.layout.specify_item_haojie_role;
        } else if (this.mode == 5) {
            // 使用公共布局
            layoutId = R.layout.common_item_role;
        } else {
            layoutId = R.layout.item_haojie_role;
        }
        return layoutId;
    }

    @Override
    protected void bindViews() {
        RoleCardBinder binder = new RoleCardBinder(mContext);

        switch (this.mode) {
            case 0:
                // Mode 0: after the header is bound, the registration icon replaces the hidden
                // guild icon and this game's level badge is set.
                binder.bindHeader(mRootView, mData);

                // 隐藏帮派图标，显示注册时间
                ((ImageView) findViewById(R.id.iv_bangpai)).setVisibility(View.GONE);
                ImageView register_time_time = (ImageView) findViewById(R.id.iv_regTime);
                register_time_time.setVisibility(View.VISIBLE);
                register_time_time.setBackgroundResource(R.drawable.ic_register_light);

                ((TextView)findViewById(R.id.tgt_myrole_iv_level)).setBackgroundResource(R.drawable.ic_haojie_level_light);
                break;
            case 1:
                binder.bindHeader(mRootView, mData, mPosition);
                bindStats();
                break;
            case 2:
                bindDiscover();
                break;
            case 3:
                binder.bindFull(mRoleName, mRoleLevel, mRootView, mData, mGameId);
                bindStats();
                break;
            case 4:
                // Placeholder card: the four figure views get the literal "0" instead of values
                // from mData.
                binder.bindPlaceholder(mRootView);
                TextView heroPoint = (TextView) findViewById(R.id.tgt_myrole_total_heroPoint);
                TextView skinNum = (TextView) findViewById(R.id.tgt_myrole_total_skinNum);
                TextView winRate = (TextView) findViewById(R.id.tgt_myrole_win_rate);
                TextView killNum = (TextView) findViewById(R.id.tgt_myrole_kill_num);
                heroPoint.setText("0");
                skinNum.setText("0");
                winRate.setText("0");
                killNum.setText("0");
                break;
            case 5:
                binder.bindContent(mRootView, mData, mGameId);
                // Circled style: circle shapes, visible spacers, and dp margins through
                // DensityUtils.dp2px push the main layout and the webviewtag view down.
                if (mShowCircle) {
                    View left_circle = mRootView.findViewById(R.id.left_circle);
                    View right_circle = mRootView.findViewById(R.id.right_circle);
                    left_circle.setBackgroundResource(R.drawable.role_attr_circle_normal_shape);
                    right_circle.setBackgroundResource(R.drawable.role_attr_circle_normal_shape);
                    mRootView.findViewById(R.id.first_margin).setVisibility(View.VISIBLE);
                    mRootView.findViewById(R.id.second_margin).setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mRootView.findViewById(R.id.main_layout).getLayoutParams();
                    params1.setMargins(0, DensityUtils.dp2px(mContext,44), DensityUtils.dp2px(mContext, 4), 0);
                    View prompttv = mRootView.findViewById(R.id.webviewtag);
                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) prompttv.getLayoutParams();
                    params2.setMargins(0, DensityUtils.dp2px(mContext,69), 0, 0);
                    prompttv.setLayoutParams(params2);
                }
                break;
            default:
                break;
        }

        // Skipped for mode 2, whose layout bindDiscover fills. In every other mode the guild text
        // is hidden if the layout has it, and the date is shown only when both leading fields of
        // createTime are non-zero.
        if (this.mode != 2) {
            String createTime = mData.optString("createTime", "");
            TextView reg_time = (TextView) findViewById(R.id.tgt_myrole_tv_reg_time);

            View bangpai = findViewById(R.id.tgt_myrole_tv_bangpai);
            if (bangpai != null) {
                bangpai.setVisibility(View.GONE);
            }

            // createTime is split on "-". The first field is used as the year and the second is
            // passed on as is. If either is zero, the date view is left untouched.
            int[] split = TimeUtils.parseIntArray(createTime, "-");
            if (split[0] != 0 && split[1] != 0) {
                if (reg_time != null) {
                    // 年份只取后两位
                    String yearPre = "" + split[0];
                    // Only the last two digits of the year are kept: "2016" gives "16" and year
                    // 16, and "2005" gives "05", which parseInt turns into 5. substring(2, 4)
                    // needs the first field to have at least four digits.
                    yearPre = yearPre.substring(2, 4);
                    int year = Integer.parseInt(yearPre);
                    reg_time.setVisibility(View.VISIBLE);
                    // The date view is made visible, and the format string home_role_card_reg_time
                    // receives the short year and the second field as its two arguments.
                    reg_time.setText(getResources().getString(R.string.home_role_card_reg_time, year, split[1]));
                }
            }
        }
    }

    /**
     * Copies heroNum, skinNum, winRate and killNum into their views. A missing key yields whatever
     * optString returns without a default. The gaps are then reset and shown by position.
     */
    @Override
    protected void bindStats() {
        String heroNum = mData.optString("heroNum");
        String skinNum = mData.optString("skinNum");
        String winRate = mData.optString("winRate");
        String killNum = mData.optString("killNum");

        TextView heroPoint = (TextView) findViewById(R.id.tgt_myrole_total_heroPoint);
        TextView skinNumView = (TextView) findViewById(R.id.tgt_myrole_total_skinNum);
        TextView winRateView = (TextView) findViewById(R.id.tgt_myrole_win_rate);
        TextView killNumView = (TextView) findViewById(R.id.tgt_myrole_kill_num);

        View gaptop = findViewById(R.id.gaptop);
        View gapbottom = findViewById(R.id.gapbottom);
        gaptop.setVisibility(View.GONE);
        gapbottom.setVisibility(View.GONE);

        heroPoint.setText(heroNum);
        skinNumView.setText(skinNum);
        winRateView.setText(winRate);
        killNumView.setText(killNum);

        // Only the card at position 0 gets the top gap.
        if (this.mPosition == 0) {
            gaptop.setVisibility(View.VISIBLE);
        }
        // The bottom gap appears only on the card at mCount - 1; with mCount 1 the same card gets
        // both gaps. A positive mGapHeight overrides its height.
        if (this.mPosition == this.mCount - 1) {
            gapbottom.setVisibility(View.VISIBLE);
            if (this.mGapHeight > 0) {
                gapbottom.getLayoutParams().height = this.mGapHeight;
            }
        }
    }
}
