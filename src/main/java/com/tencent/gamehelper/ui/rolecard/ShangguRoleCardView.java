/*
 * Builds one role card for this game from mData, with the layout and the binding path chosen by
 * the integer mode. getLayoutId picks the layout, and bindViews fills it through a RoleCardBinder,
 * bindStats or bindDiscover. In every mode except 2, the forceName value is then written into the
 * guild view and career into the career view. bindStats fills the money, gold and ticket figures
 * and sets the list gaps from mPosition and mCount.
 */
package com.tencent.gamehelper.ui.rolecard;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.utils.DensityUtils;

/**
 * 上古游戏角色卡片实现
 */
public class ShangguRoleCardView extends BaseRoleCardView {

    public ShangguRoleCardView(Context context, int type, int mode) {
        super(context, type, mode);
    }

    /**
     * Modes 3 and 4 share specify_item_shanggu_role, and 5 uses the common layout. Mode 1 and any
     * unlisted mode fall to item_shanggu_role.
     */
    @Override
    protected int getLayoutId() {
        int layoutId;
        if (this.mode == 0) {
            layoutId = R.layout.home_role_list_item;
        } else if (this.mode == 2) {
            layoutId = R.layout.discover_role_card;
        } else if (this.mode == 3 || this.mode == 4) {
            layoutId = R.layout.specify_item_shanggu_role;
        } else if (this.mode == 5) {
            // 使用公共布局
            layoutId = R.layout.common_item_role;
        } else {
            layoutId = R.layout.item_shanggu_role;
        }
        return layoutId;
    }

    @Override
    protected void bindViews() {
        RoleCardBinder binder = new RoleCardBinder(mContext);

        switch (this.mode) {
            case 0:
                // Mode 0: after the header is bound, the guild and level badges get this game's
                // backgrounds.
                binder.bindHeader(mRootView, mData);
                ((ImageView) findViewById(R.id.iv_bangpai)).setBackgroundResource(R.drawable.ic_club_shanggu);
                ((TextView)findViewById(R.id.tgt_myrole_iv_level)).setBackgroundResource(R.drawable.ic_career_shangu);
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
                // Placeholder card: money, gold and ticket are set to the literal "0" instead of
                // being read from mData.
                binder.bindPlaceholder(mRootView);
                TextView money = (TextView) findViewById(R.id.tgt_myrole_total_money);
                TextView gold = (TextView) findViewById(R.id.tgt_myrole_total_jinbi);
                TextView ticket = (TextView) findViewById(R.id.tgt_myrole_total_ticket);
                money.setText("0");
                gold.setText("0");
                ticket.setText("0");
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

        // Mode 2 is excluded because bindDiscover fills its layout. forceName, not a guild key,
        // goes into the tgt_myrole_tv_bangpai view, which must exist. The career view is
        // null-checked.
        if (this.mode != 2) {
            String career = mData.optString("career", "");
            String gameLevel = mData.optString("forceName", "");
            TextView rb_tv = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);
            TextView career_tv = (TextView) findViewById(R.id.tgt_myrole_tv_career);
            rb_tv.setText(gameLevel);
            if (career_tv != null) {
                career_tv.setText(career);
            }
        }
    }

    /**
     * Every key is read with an explicit "" default, so a missing figure shows as empty text.
     */
    @Override
    protected void bindStats() {
        String gold = mData.optString("gold", "");
        String ticket = mData.optString("ticket", "");
        String money = mData.optString("money", "");

        TextView tv_money = (TextView) findViewById(R.id.tgt_myrole_total_money);
        TextView tv_gold = (TextView) findViewById(R.id.tgt_myrole_total_jinbi);
        TextView tv_ticket = (TextView) findViewById(R.id.tgt_myrole_total_ticket);

        View gaptop = findViewById(R.id.gaptop);
        View gapbottom = findViewById(R.id.gapbottom);
        gaptop.setVisibility(View.GONE);
        gapbottom.setVisibility(View.GONE);

        // gold goes into the jinbi view, and money and ticket go into their matching views.
        tv_money.setText("" + money);
        tv_gold.setText("" + gold);
        tv_ticket.setText("" + ticket);

        // Only the card at position 0 gets the top gap.
        if (this.mPosition == 0) {
            gaptop.setVisibility(View.VISIBLE);
        }
        // The bottom gap appears only on the card at mCount - 1, for example position 2 when
        // mCount is 3. Its height is replaced only when mGapHeight is positive.
        if (this.mPosition == this.mCount - 1) {
            gapbottom.setVisibility(View.VISIBLE);
            if (this.mGapHeight > 0) {
                gapbottom.getLayoutParams().height = this.mGapHeight;
            }
        }
    }
}
