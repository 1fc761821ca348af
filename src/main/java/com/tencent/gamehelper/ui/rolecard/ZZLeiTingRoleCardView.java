/*
 * Builds one ZZLeiTing role card, choosing the layout and binder call from viewType and then
 * filling it from roleData. Type 0 replaces the level background after the home binding, and type
 * 4 only binds the empty card. For every type except 2, a shared block writes career and army
 * name. bindFooterStats writes no stats: it only shows or hides the top and bottom gaps from the
 * inherited position, itemCount and gapHeight.
 */
package com.tencent.gamehelper.ui.rolecard;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.utils.DensityUtils;

/**
 * 雷霆角色卡片视图
 */
public class ZZLeiTingRoleCardView extends BaseRoleCardView {

    public ZZLeiTingRoleCardView(Context context, int parentWidth, int viewType) {
        super(context, parentWidth, viewType);
    }

    @Override
    protected int getLayoutResId() {
        // 根据卡片类型选择对应布局
        int layoutResId = R.layout.specify_item_zzlt_role; // 默认布局
        // 3 and 4 share specify_item_zzlt_role. 1 and any other unmatched value use
        // item_zzlt_role.
        if (viewType == 0) {
            layoutResId = R.layout.home_role_list_item;
        } else if (viewType == 2) {
            layoutResId = R.layout.discover_role_card;
        } else if (viewType == 3 || viewType == 4) {
            layoutResId = R.layout.specify_item_zzlt_role;
        } else if (viewType == 5) {
            layoutResId = R.layout.common_item_role;
        } else {
            layoutResId = R.layout.item_zzlt_role;
        }
        return layoutResId;
    }

    @Override
    protected void bindRoleData() {
        // The switch has no default, so an unknown viewType binds nothing here but still runs the
        // shared block.
        RoleCardBinder binder = new RoleCardBinder(context);
        
        // 根据不同类型调用不同的绑定方法
        switch (viewType) {
            case 0:
                // 首页列表卡片
                binder.bindHomeCard(itemView, roleData);
                ((TextView) findViewById(R.id.tgt_myrole_iv_level)).setBackgroundResource(R.drawable.pilot_light);
                break;
                
            case 1:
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
                // Nothing else is zeroed for type 4; its views keep what bindEmptyCard or the
                // layout left.
                binder.bindEmptyCard(itemView);
                break;

            case 5:
                binder.bindCommonCard(itemView, roleData, style);
                // When showCircles is false, the common card stays as bindCommonCard left it.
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
                    // become the top and right margins through DensityUtils.dipToPx.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.setMargins(0, DensityUtils.dipToPx(context, 44), DensityUtils.dipToPx(context, 4), 0);

                    view = itemView.findViewById(R.id.webviewtag);
                    layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
                    layoutParams.setMargins(0, DensityUtils.dipToPx(context, 69), 0, 0);
                    view.setLayoutParams(layoutParams);
                }
                break;
        }
        
        // 雷霆特有的公共数据绑定
        if (viewType != 2) {
            String career = roleData.optString("careerName", "");
            // The guild view shows armyName, and both keys default to "" when absent.
            String bangpai = roleData.optString("armyName", "");
            TextView tgtMyroleTvCareer = (TextView) findViewById(R.id.tgt_myrole_tv_career);
            TextView tgtMyroleTvBangpai = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);
            if (tgtMyroleTvCareer != null) {
                tgtMyroleTvCareer.setText(career);
            }
            // The guild view is used unchecked and must exist in every layout except the discover
            // card.
            tgtMyroleTvBangpai.setText(bangpai);
        }
    }
    
    /**
     * 绑定尾部间隔（雷霆特有实现）
     */
    @Override
    protected void bindFooterStats() {
        View gapTop = findViewById(R.id.gaptop);
        View gapBottom = findViewById(R.id.gapbottom);
        
        // Both gaps are reset before the checks, so a reused card keeps neither gap unless its
        // position earns it.
        gapTop.setVisibility(View.GONE);
        gapBottom.setVisibility(View.GONE);
        
        // 上下间隔
        if (position == 0) {
            gapTop.setVisibility(View.VISIBLE);
        }
        // With itemCount 6, only position 5 shows the bottom gap, resized only when gapHeight is
        // above 0.
        if (position == itemCount - 1) {
            gapBottom.setVisibility(View.VISIBLE);
            if (gapHeight > 0) {
                gapBottom.getLayoutParams().height = gapHeight;
            }
        }
    }
}
