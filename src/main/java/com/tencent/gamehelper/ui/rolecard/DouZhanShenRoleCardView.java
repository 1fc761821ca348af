/*
 * Renders one DouZhanShen role card: the inherited mode selects the layout and the RoleCardBinder
 * call. Outside mode 2, the card then fills sect, job name and job icon from roleData.
 * updateGapViews writes the fight-power total and toggles the list-end spacers, and it is reached
 * only from modes 1 and 3. Mode 4 writes 0 into the same total.
 */
package com.tencent.gamehelper.ui.rolecard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.account.AccountIconMap;
import com.tencent.gamehelper.utils.DensityUtils;

/**
 * 斗战神角色卡片视图
 */
public class DouZhanShenRoleCardView extends BaseRoleCardView {

    public DouZhanShenRoleCardView(Context context, int position, int mode) {
        super(context, position, mode);
    }

    @Override
    protected int getLayoutResId() {
        // Mode 0 uses home_role_list_item, mode 2 discover_role_card, and modes 3 and 4 keep
        // specify_item_dzs_role. Mode 5 uses common_item_role, and any other value uses
        // item_dzs_role.
        int layoutId = R.layout.specify_item_dzs_role;
        if (mode == 0) {
            layoutId = R.layout.home_role_list_item;
        } else if (mode == 2) {
            layoutId = R.layout.discover_role_card;
        } else if (mode != 3 && mode != 4) {
            layoutId = mode == 5 ? R.layout.common_item_role : R.layout.item_dzs_role;
        }
        return layoutId;
    }

    @Override
    protected void bindRoleData() {
        RoleCardBinder binder = new RoleCardBinder(context);
        
        switch (mode) {
            case 0:
                binder.bindSimple(itemView, roleData);
                break;
                
            case 1:
                binder.bindWithPosition(itemView, roleData, position);
                updateGapViews();
                break;
                
            case 3:
                binder.bindFull(roleName, serverName, itemView, roleData, extraInfo);
                updateGapViews();
                break;
                
            case 2:
                bindDiscoverCard();
                break;
                
            case 4:
                binder.bindPlaceholder(itemView);
                // DouZhanShen特有的占位符处理
                TextView totalFightPoint = (TextView) findViewById(R.id.tgt_myrole_total_fightPoint);
                // Only the fight-power total needs a placeholder, since it is the one statistic
                // updateGapViews fills.
                totalFightPoint.setText("0");
                break;
                
            case 5:
                binder.bindAttributes(itemView, roleData, extraInfo);
                // 调整圆点样式与边距
                if (showAttrCircles) {
                    // Only with showAttrCircles set: main_layout moves 44dp down and 4dp in from
                    // the right, and webviewtag 69dp down. Both views must sit in a RelativeLayout
                    // for the casts.
                    View lc = itemView.findViewById(R.id.left_circle);
                    View rc = itemView.findViewById(R.id.right_circle);
                    lc.setBackgroundResource(R.drawable.role_attr_circle_normal_shape);
                    rc.setBackgroundResource(R.drawable.role_attr_circle_normal_shape);
                    itemView.findViewById(R.id.first_margin).setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.second_margin).setVisibility(View.VISIBLE);
                    android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) itemView.findViewById(R.id.main_layout).getLayoutParams();
                    params.setMargins(0, DensityUtils.dp2px(context, 44), DensityUtils.dp2px(context, 4), 0);
                    View hasMaskImg = itemView.findViewById(R.id.webviewtag);
                    android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) hasMaskImg.getLayoutParams();
                    lp.setMargins(0, DensityUtils.dp2px(context, 69), 0, 0);
                    hasMaskImg.setLayoutParams(lp);
                }
                break;
        }
        
        // 共同的DouZhanShen特有处理
        if (mode != 2) {
            // Here the guild view shows sectName, while job and jobName drive the level icon and
            // career text. The guild view has no null check, so every layout but mode 2 must
            // contain it.
            String bangPai = roleData.optString("sectName", "");
            String jobName = roleData.optString("jobName", "");
            int jobId = roleData.optInt("job", 0);

            TextView tv_bangpai = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);
            TextView tv_level = (TextView) findViewById(R.id.tgt_myrole_iv_level);
            TextView tv_job = (TextView) findViewById(R.id.tgt_myrole_tv_career);

            tv_bangpai.setText(bangPai);
            if (tv_job != null) {
                tv_job.setText(jobName);
            }

            // 职业图标
            if (tv_level != null) {
                // Job 2 looks up "douzhanshen2", and a missing job gives "douzhanshen0". Any key
                // without an entry falls back to douzhanshen1.
                if (AccountIconMap.iconMap.get("douzhanshen" + jobId) != null) {
                    tv_level.setBackgroundResource(AccountIconMap.iconMap.get("douzhanshen" + jobId));
                } else {
                    tv_level.setBackgroundResource(R.drawable.douzhanshen1);
                }
            }
        }
    }

    @Override
    protected void updateGapViews() {
        // power is read with no fallback and is this card's only statistic. Its view is not
        // null-checked, so the mode 1 and mode 3 layouts must contain it.
        String power = roleData.optString("power");
        TextView totalFightPoint = (TextView) findViewById(R.id.tgt_myrole_total_fightPoint);
        View gaptop = findViewById(R.id.gaptop);
        View gapbottom = findViewById(R.id.gapbottom);
        // Both spacers are hidden first so that only the current position decides. With count 3,
        // position 0 gets gaptop and position 2 gets gapbottom; a single card gets both.
        gaptop.setVisibility(View.GONE);
        gapbottom.setVisibility(View.GONE);

        totalFightPoint.setText(power + "");

        if (position == 0) {
            gaptop.setVisibility(View.VISIBLE);
        }
        if (position == count - 1) {
            gapbottom.setVisibility(View.VISIBLE);
            // 设置底部间隙高度
            if (gapHeight > 0) {
                // A gapHeight of zero or less keeps the bottom spacer's layout height. A positive
                // value is set on its existing params object.
                ViewGroup.LayoutParams layoutParams = gapbottom.getLayoutParams();
                layoutParams.height = gapHeight;
            }
        }
    }
}
