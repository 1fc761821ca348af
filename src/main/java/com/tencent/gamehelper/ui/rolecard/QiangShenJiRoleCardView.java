/*
 * Builds one role card for this game from mData, with the layout and the binding path chosen by
 * the integer mode. getLayoutId picks the layout, and bindViews fills it through a RoleCardBinder,
 * bindStats or bindDiscover depending on the mode. In every mode except 2, the career and guild
 * texts are then written from the careerName and guildName keys. bindStats fills the kill, kd and
 * assist figures and uses mPosition and mCount to show the list gaps on the first and last cards.
 */
package com.tencent.gamehelper.ui.rolecard;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.utils.DensityUtils;

/**
 * 枪神纪游戏角色卡片实现
 */
public class QiangShenJiRoleCardView extends BaseRoleCardView {

    public QiangShenJiRoleCardView(Context context, int type, int mode) {
        super(context, type, mode);
    }

    /**
     * Modes 3 and 4 share specify_item_qiangshenji_role, and 5 uses the common layout. Mode 1 and
     * any unlisted mode fall to item_qiangshenji_role.
     */
    @Override
    protected int getLayoutId() {
        int layoutId;
        if (this.mode == 0) {
            layoutId = R.layout.home_role_list_item;
        } else if (this.mode == 2) {
            layoutId = R.layout.discover_role_card;
        } else if (this.mode == 3 || this.mode == 4) {
            layoutId = R.layout.specify_item_qiangshenji_role;
        } else if (this.mode == 5) {
            // 使用公共布局
            layoutId = R.layout.common_item_role;
        } else {
            layoutId = R.layout.item_qiangshenji_role;
        }
        return layoutId;
    }

    @Override
    protected void bindViews() {
        RoleCardBinder binder = new RoleCardBinder(mContext);

        switch (this.mode) {
            case 0:
                // Mode 0 keeps the header binder's output and only replaces the level badge
                // background.
                binder.bindHeader(mRootView, mData);
                ((TextView)findViewById(R.id.tgt_myrole_iv_level)).setBackgroundResource(R.drawable.ic_qsj_level);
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
                // Placeholder card: the kill, kd and assist views get the literal "0" instead of
                // values from mData.
                binder.bindPlaceholder(mRootView);
                TextView killPoint = (TextView) findViewById(R.id.tgt_myrole_total_killPoint);
                TextView kdPoint = (TextView) findViewById(R.id.tgt_myrole_total_kdPoint);
                TextView assistPoint = (TextView) findViewById(R.id.tgt_myrole_total_assistPoint);
                killPoint.setText("0");
                kdPoint.setText("0");
                assistPoint.setText("0");
                break;
            case 5:
                binder.bindContent(mRootView, mData, mGameId);
                // Circled style: circle shapes, visible spacers, and dp margins through
                // DensityUtils.dp2px move the main layout and the webviewtag view down.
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

        // Mode 2 is excluded because bindDiscover fills its layout. Missing careerName or
        // guildName keys give empty text. The career view may be absent and is null-checked, but
        // the guild view is required.
        if (this.mode != 2) {
            String titles = mData.optString("careerName", "");
            String guildName = mData.optString("guildName", "");
            TextView career_tv = (TextView) findViewById(R.id.tgt_myrole_tv_career);
            TextView guild_tv = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);
            if (career_tv != null) {
                career_tv.setText(titles);
            }
            guild_tv.setText(guildName);
        }
    }

    /**
     * Reads the three figures, hides both gaps, writes the figures, then shows the gaps that match
     * the card's position in the list.
     */
    @Override
    protected void bindStats() {
        String assistCount = mData.optString("assistCount");
        String killCount = mData.optString("killCount");
        String kd = mData.optString("kd");

        TextView killPoint = (TextView) findViewById(R.id.tgt_myrole_total_killPoint);
        TextView kdPoint = (TextView) findViewById(R.id.tgt_myrole_total_kdPoint);
        TextView assistPoint = (TextView) findViewById(R.id.tgt_myrole_total_assistPoint);

        View gaptop = findViewById(R.id.gaptop);
        View gapbottom = findViewById(R.id.gapbottom);
        gaptop.setVisibility(View.GONE);
        gapbottom.setVisibility(View.GONE);

        // Concatenating with "" hands each value to setText as a String.
        killPoint.setText("" + killCount);
        kdPoint.setText("" + kd);
        assistPoint.setText("" + assistCount);

        // Only the card at position 0 gets the top gap.
        if (this.mPosition == 0) {
            gaptop.setVisibility(View.VISIBLE);
        }
        // The last card is at mCount - 1; with mCount 5 that is position 4. The bottom gap's
        // height is replaced only when mGapHeight is positive.
        if (this.mPosition == this.mCount - 1) {
            gapbottom.setVisibility(View.VISIBLE);
            if (this.mGapHeight > 0) {
                gapbottom.getLayoutParams().height = this.mGapHeight;
            }
        }
    }
}
