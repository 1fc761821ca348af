/*
 * Renders one BNS role card whose layout and binding both follow the inherited mode.
 * getLayoutResId picks the layout, and bindRoleData passes the shared fields to the RoleCardBinder
 * call for that mode. Outside mode 2, it then fills guild, job name and job icon from roleData.
 * updateGapViews shows the list-end spacers from position and count.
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
 * BNS 角色卡片视图
 */
public class BnsRoleCardView extends BaseRoleCardView {

    public BnsRoleCardView(Context context, int position, int mode) {
        super(context, position, mode);
    }

    /**
     * Modes 3 and 4 keep specify_item_bns_role, mode 0 and mode 2 get their own layouts, and mode
     * 5 gets common_item_role. Any other value, 1 included, falls to item_bns_role.
     */
    @Override
    protected int getLayoutResId() {
        int layoutId = R.layout.specify_item_bns_role;
        if (mode == 0) {
            layoutId = R.layout.home_role_list_item;
        } else if (mode == 2) {
            layoutId = R.layout.discover_default_role_card;
        } else if (mode != 3 && mode != 4) {
            layoutId = mode == 5 ? R.layout.common_item_role : R.layout.item_bns_role;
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
                // Only modes 1 and 3 reach updateGapViews, so list-end spacing applies to those
                // two layouts alone.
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
                break;
                
            case 5:
                binder.bindAttributes(itemView, roleData, extraInfo);
                // 调整圆点样式与边距
                if (showAttrCircles) {
                    // Reached only when showAttrCircles is set. main_layout moves 44dp down and
                    // 4dp in from the right, and webviewtag moves 69dp down. Both casts need those
                    // views to sit in a RelativeLayout.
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
        
        // 共同的BNS特有处理
        if (mode != 2) {
            // Mode 2 is filled by bindDiscoverCard alone. Every other layout must hold
            // tgt_myrole_tv_bangpai, since it is set without a null check, while the job and level
            // views may be absent.
            int jobId = roleData.optInt("job", 0);
            String jobName = roleData.optString("jobName", "");
            String bangPai = roleData.optString("guildName", "");

            TextView tv_level = (TextView) findViewById(R.id.tgt_myrole_iv_level);
            TextView tv_job = (TextView) findViewById(R.id.tgt_myrole_tv_career);
            TextView tv_bangpai = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);

            tv_bangpai.setText(bangPai);
            if (tv_job != null) {
                tv_job.setText(jobName);
            }

            if (tv_level != null) {
                // The key is "bns" plus the job id, so job 3 looks up "bns3". A missing job reads
                // as 0, giving "bns0", and a key with no entry falls back to bns1.
                if (AccountIconMap.iconMap.get("bns" + jobId) != null) {
                    tv_level.setBackgroundResource(AccountIconMap.iconMap.get("bns" + jobId));
                } else {
                    tv_level.setBackgroundResource(R.drawable.bns1);
                }
            }
        }
    }

    @Override
    protected void updateGapViews() {
        // Both spacers are hidden first so that only the current position decides. With count 3,
        // position 0 shows gaptop and position 2 shows gapbottom; with count 1, the one card shows
        // both.
        View gaptop = findViewById(R.id.gaptop);
        View gapbottom = findViewById(R.id.gapbottom);
        gaptop.setVisibility(View.GONE);
        gapbottom.setVisibility(View.GONE);

        if (position == 0) {
            gaptop.setVisibility(View.VISIBLE);
        }
        if (position == count - 1) {
            gapbottom.setVisibility(View.VISIBLE);
            // 设置底部间隙高度
            if (gapHeight > 0) {
                // A gapHeight of zero or less leaves the spacer at its layout height.
                ViewGroup.LayoutParams layoutParams = gapbottom.getLayoutParams();
                layoutParams.height = gapHeight;
            }
        }
    }
}
