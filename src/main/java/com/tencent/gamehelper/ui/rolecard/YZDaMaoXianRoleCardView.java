/*
 * Builds one YZDaMaoXian role card, using the same viewType scheme as the other cards.
 * getLayoutResId chooses the layout, and bindRoleData switches to a RoleCardBinder method. After
 * that it sets job name, guild and a "yzdmx" job icon for every type except 2. Types 1 and 3 then
 * run bindFooterStats. That method looks up four stat views but writes nothing to them; it only
 * toggles the gap views from the inherited position, itemCount and gapHeight.
 */
package com.tencent.gamehelper.ui.rolecard;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.account.AccountIconMap;
import com.tencent.gamehelper.utils.DensityUtils;

/**
 * 大冒险角色卡片视图
 */
public class YZDaMaoXianRoleCardView extends BaseRoleCardView {

    public YZDaMaoXianRoleCardView(Context context, int parentWidth, int viewType) {
        super(context, parentWidth, viewType);
    }

    /**
     * 0, 2 and 5 pick the shared home, discover and common layouts. 3 and 4 pick
     * specify_item_yzdamaoxian_role. 1 and any unmatched value pick item_yzdamaoxian_role.
     */
    @Override
    protected int getLayoutResId() {
        // 根据卡片类型选择对应布局
        int layoutResId = R.layout.specify_item_yzdamaoxian_role; // 默认布局
        if (viewType == 0) {
            layoutResId = R.layout.home_role_list_item;
        } else if (viewType == 2) {
            layoutResId = R.layout.discover_role_card;
        } else if (viewType == 3 || viewType == 4) {
            layoutResId = R.layout.specify_item_yzdamaoxian_role;
        } else if (viewType == 5) {
            layoutResId = R.layout.common_item_role;
        } else {
            layoutResId = R.layout.item_yzdamaoxian_role;
        }
        return layoutResId;
    }

    @Override
    protected void bindRoleData() {
        // The switch has no default, so a viewType outside 0 to 5 skips every binder call but
        // still runs the shared block below.
        RoleCardBinder binder = new RoleCardBinder(context);
        
        // 根据不同类型调用不同的绑定方法
        switch (viewType) {
            case 0:
                // 首页列表卡片
                binder.bindHomeCard(itemView, roleData);
                break;
                
            case 1:
                // The row is bound before the gaps, and the gap ids must exist in this layout.
                binder.bindListItemCard(itemView, roleData, position);
                bindFooterStats();
                break;
                
            case 2:
                // 发现页卡片
                bindDiscoverCard();
                break;
                
            case 3:
                binder.bindDetailCard(roleIcon, roleLevel, itemView, roleData, style);
                bindFooterStats();
                break;
                
            case 4:
                // Type 4 writes nothing to the stat views; they keep what bindEmptyCard or the
                // layout left in them.
                binder.bindEmptyCard(itemView);
                break;

            case 5:
                binder.bindCommonCard(itemView, roleData, style);
                // With showCircles set, both circles get the normal shape, the two margin views
                // appear, and main_layout and webviewtag move down.
                if (showCircles) {
                    final View mainCircle = itemView.findViewById(R.id.left_circle);
                    final View freeCircle = itemView.findViewById(R.id.right_circle);
                    mainCircle.setBackgroundResource(R.drawable.role_attr_circle_normal_shape);
                    freeCircle.setBackgroundResource(R.drawable.role_attr_circle_normal_shape);

                    View view = itemView.findViewById(R.id.first_margin);
                    view.setVisibility(View.VISIBLE);

                    view = itemView.findViewById(R.id.second_margin);
                    view.setVisibility(View.VISIBLE);

                    view = itemView.findViewById(R.id.main_layout);
                    // The cast requires main_layout's parent to be a RelativeLayout. The 44 and 4
                    // are converted by DensityUtils.dipToPx into the top and right margins.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.setMargins(0, DensityUtils.dipToPx(context, 44), DensityUtils.dipToPx(context, 4), 0);

                    view = itemView.findViewById(R.id.webviewtag);
                    layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
                    layoutParams.setMargins(0, DensityUtils.dipToPx(context, 69), 0, 0);
                    view.setLayoutParams(layoutParams);
                }
                break;
        }
        
        // 永冒特有的公共数据绑定
        if (viewType != 2) {
            // The career text comes from jobName here, not careerName. Missing keys give "" and
            // job 0.
            String career = roleData.optString("jobName", "");
            String bangpai = roleData.optString("guild", "");
            int job = roleData.optInt("job", 0);
            TextView tgtMyroleTvBangpai = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);
            TextView tgtMyroleTvCareer = (TextView) findViewById(R.id.tgt_myrole_tv_career);
            TextView tgtMyroleIvLevel = (TextView) findViewById(R.id.tgt_myrole_iv_level);
            if (tgtMyroleTvCareer != null) {
                tgtMyroleTvCareer.setText(career);
            }
            // The guild view has no null check, so it must be present in every layout except the
            // discover card.
            tgtMyroleTvBangpai.setText(bangpai);
            if (tgtMyroleIvLevel != null) {
                // 根据职业设置图标
                if (AccountIconMap.iconMap.get("yzdmx" + job) != null) {
                    tgtMyroleIvLevel.setBackgroundResource(AccountIconMap.iconMap.get("yzdmx" + job));
                } else {
                    // 默认图标
                    tgtMyroleIvLevel.setBackgroundResource(R.drawable.ic_yzdmx_level_light);
                }
            }
        }
    }
    
    /**
     * 绑定尾部统计数据（永冒特有实现）
     */
    @Override
    protected void bindFooterStats() {
        // 统计栏控件只取出，不填充数据
        TextView tgtMyroleLadderPoints = (TextView) findViewById(R.id.tgt_myrole_ladderPoints);
        TextView tgtMyroleKillNum = (TextView) findViewById(R.id.tgt_myrole_kill_num);
        TextView tgtMyroleTotalKd = (TextView) findViewById(R.id.tgt_myrole_total_kd);
        TextView tgtMyroleTotalAssistPoint = (TextView) findViewById(R.id.tgt_myrole_total_assistPoint);
        View gapTop = findViewById(R.id.gaptop);
        View gapBottom = findViewById(R.id.gapbottom);
        
        // Both gaps are reset first, so a card that was first or last before does not keep its
        // gap.
        gapTop.setVisibility(View.GONE);
        gapBottom.setVisibility(View.GONE);
        
        // 上下间隔
        if (position == 0) {
            gapTop.setVisibility(View.VISIBLE);
        }
        // With itemCount 3, position 2 shows the bottom gap. A gapHeight of 0 or less leaves the
        // layout's height unchanged.
        if (position == itemCount - 1) {
            gapBottom.setVisibility(View.VISIBLE);
            if (gapHeight > 0) {
                gapBottom.getLayoutParams().height = gapHeight;
            }
        }
    }
}
