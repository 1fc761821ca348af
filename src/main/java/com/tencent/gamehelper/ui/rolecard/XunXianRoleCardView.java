/*
 * Builds one XunXian role card by choosing a layout from viewType and then filling it from
 * roleData. getLayoutResId picks the layout. bindRoleData switches on the same viewType to a
 * RoleCardBinder method, and for types 1 and 3 also calls bindFooterStats. It then fills career,
 * guild and the job icon for every type except 2. bindFooterStats writes four stats and shows or
 * hides the top and bottom gaps from position, itemCount and gapHeight, all inherited from
 * BaseRoleCardView. Most looked-up views are used without null checks, so each layout must contain
 * the ids its branch reads.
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
 * 寻仙角色卡片视图
 */
public class XunXianRoleCardView extends BaseRoleCardView {

    public XunXianRoleCardView(Context context, int parentWidth, int viewType) {
        super(context, parentWidth, viewType);
    }

    /**
     * Every branch overwrites the default, so only viewType decides the result. 0 gives the home
     * list item and 2 the discover card. 3 and 4 share the XunXian detail layout, and 5 gives the
     * common item. 1 or any other value, say 7, falls through to item_xuanxian_role.
     */
    @Override
    protected int getLayoutResId() {
        // 根据卡片类型选择对应布局
        int layoutResId = R.layout.specify_item_xunxian_role; // 默认布局
        if (viewType == 0) {
            layoutResId = R.layout.home_role_list_item;
        } else if (viewType == 2) {
            layoutResId = R.layout.discover_role_card;
        } else if (viewType == 3 || viewType == 4) {
            layoutResId = R.layout.specify_item_xunxian_role;
        } else if (viewType == 5) {
            layoutResId = R.layout.common_item_role;
        } else {
            layoutResId = R.layout.item_xuanxian_role;
        }
        return layoutResId;
    }

    @Override
    protected void bindRoleData() {
        // A new binder is made on each call. The switch has no default, so a viewType outside 0 to
        // 5 binds nothing here but still reaches the shared block below.
        RoleCardBinder binder = new RoleCardBinder(context);
        
        // 根据不同类型调用不同的绑定方法
        switch (viewType) {
            case 0:
                // 首页列表卡片
                binder.bindHomeCard(itemView, roleData);
                break;
                
            case 1:
                // Types 1 and 3 bind the card first and the stats row second, so their layouts
                // must hold the four stat views and both gap views.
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
                binder.bindEmptyCard(itemView);
                // 统计数据置零
                TextView tgtMyroleFight = (TextView) findViewById(R.id.tgt_myrole_fight);
                TextView tgtMyroleXianyu = (TextView) findViewById(R.id.tgt_myrole_xianyu);
                TextView tgtMyroleMonkey = (TextView) findViewById(R.id.tgt_myrole_monkey);
                TextView tgtMyroleTitleCount = (TextView) findViewById(R.id.tgt_myrole_title_count);
                tgtMyroleFight.setText("0");
                tgtMyroleXianyu.setText("0");
                tgtMyroleMonkey.setText("0");
                tgtMyroleTitleCount.setText("0");
                break;

            case 5:
                binder.bindCommonCard(itemView, roleData, style);
                // When showCircles is false, the common card keeps whatever bindCommonCard set.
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
                    // go through DensityUtils.dipToPx and become the top and right margins.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.setMargins(0, DensityUtils.dipToPx(context, 44), DensityUtils.dipToPx(context, 4), 0);

                    // webviewtag gets a 69 top margin the same way, and its params are set back on
                    // the view.
                    view = itemView.findViewById(R.id.webviewtag);
                    layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
                    layoutParams.setMargins(0, DensityUtils.dipToPx(context, 69), 0, 0);
                    view.setLayoutParams(layoutParams);
                }
                break;
        }
        
        // 公共数据绑定
        if (viewType != 2) {
            // Absent keys give an empty string, and an absent job gives 0.
            String career = roleData.optString("careerName", "");
            String bangpai = roleData.optString("guild", "");
            int job = roleData.optInt("job", 0);
            TextView tgtMyroleTvBangpai = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);
            TextView tgtMyroleTvCareer = (TextView) findViewById(R.id.tgt_myrole_tv_career);
            TextView tgtMyroleIvLevel = (TextView) findViewById(R.id.tgt_myrole_iv_level);
            // The career view is optional, but the guild view is used unchecked, so every layout
            // other than the discover card must contain it.
            if (tgtMyroleTvCareer != null) {
                tgtMyroleTvCareer.setText(career);
            }
            tgtMyroleTvBangpai.setText(bangpai);
            if (tgtMyroleIvLevel != null) {
                // 根据职业设置图标
                if (AccountIconMap.iconMap.get("xunxian" + job) != null) {
                    tgtMyroleIvLevel.setBackgroundResource(AccountIconMap.iconMap.get("xunxian" + job));
                } else {
                    // 默认图标
                    tgtMyroleIvLevel.setBackgroundResource(R.drawable.xunxian1);
                }
            }
        }
    }
    
    /**
     * 绑定尾部统计数据（寻仙特有实现）
     */
    @Override
    protected void bindFooterStats() {
        String tgApi_fight = roleData.optString("fight");
        String tgApi_xianyu = roleData.optString("xy");
        String tgApi_monkey = roleData.optString("cash");
        String tgApi_title_count = roleData.optString("titleCount");
        
        TextView tgtMyroleFight = (TextView) findViewById(R.id.tgt_myrole_fight);
        TextView tgtMyroleXianyu = (TextView) findViewById(R.id.tgt_myrole_xianyu);
        TextView tgtMyroleMonkey = (TextView) findViewById(R.id.tgt_myrole_monkey);
        TextView tgtMyroleTitleCount = (TextView) findViewById(R.id.tgt_myrole_title_count);
        View gapTop = findViewById(R.id.gaptop);
        View gapBottom = findViewById(R.id.gapbottom);
        
        // Both gaps are hidden first so that only the checks below decide them. With itemCount 1
        // and position 0, both gaps end up visible.
        gapTop.setVisibility(View.GONE);
        gapBottom.setVisibility(View.GONE);
        
        // Concatenating with "" makes each value a String; a null reference would display as
        // "null".
        tgtMyroleFight.setText("" + tgApi_fight);
        tgtMyroleXianyu.setText("" + tgApi_xianyu);
        tgtMyroleMonkey.setText("" + tgApi_monkey);
        tgtMyroleTitleCount.setText("" + tgApi_title_count);
        
        // 上下间隔
        if (position == 0) {
            gapTop.setVisibility(View.VISIBLE);
        }
        // With itemCount 5, only position 4 shows the bottom gap. A gapHeight above 0 is written
        // into its existing layout params; otherwise the layout's own height stays.
        if (position == itemCount - 1) {
            gapBottom.setVisibility(View.VISIBLE);
            if (gapHeight > 0) {
                gapBottom.getLayoutParams().height = gapHeight;
            }
        }
    }
}
