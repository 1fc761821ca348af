/*
 * Builds one Yulong role card, choosing the layout and binder call from viewType and then filling
 * it from roleData. Type 0 replaces the guild icon and level background after the home binding.
 * Type 4 writes "0" into three stat fields. Types 1 and 3 run bindFooterStats, which fills
 * achievement, country position and family position and sets the gaps from the inherited position,
 * itemCount and gapHeight. For every type except 2, a shared block writes career and country name
 * and shows or hides an optional official position view.
 */
package com.tencent.gamehelper.ui.rolecard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.utils.DensityUtils;

/**
 * 御龙角色卡片视图
 */
public class YulongRoleCardView extends BaseRoleCardView {

    public YulongRoleCardView(Context context, int parentWidth, int viewType) {
        super(context, parentWidth, viewType);
    }

    @Override
    protected int getLayoutResId() {
        // 根据卡片类型选择对应布局
        int layoutResId = R.layout.specify_item_yulong_role; // 默认布局
        // 0, 2 and 5 use the shared home, discover and common layouts. 3 and 4 use
        // specify_item_yulong_role. 1 and any other value fall back to item_yulong_role.
        if (viewType == 0) {
            layoutResId = R.layout.home_role_list_item;
        } else if (viewType == 2) {
            layoutResId = R.layout.discover_role_card;
        } else if (viewType == 3 || viewType == 4) {
            layoutResId = R.layout.specify_item_yulong_role;
        } else if (viewType == 5) {
            layoutResId = R.layout.common_item_role;
        } else {
            layoutResId = R.layout.item_yulong_role;
        }
        return layoutResId;
    }

    @Override
    protected void bindRoleData() {
        // With no default case, a viewType outside 0 to 5 binds nothing in the switch but still
        // reaches the shared block.
        RoleCardBinder binder = new RoleCardBinder(context);
        
        // 根据不同类型调用不同的绑定方法
        switch (viewType) {
            case 0:
                // 首页列表卡片
                binder.bindHomeCard(itemView, roleData);
                ((ImageView) findViewById(R.id.iv_bangpai)).setBackgroundResource(R.drawable.ic_club_yulong);
                ((TextView) findViewById(R.id.tgt_myrole_iv_level)).setBackgroundResource(R.drawable.ic_yulong_role);
                break;
                
            case 1:
                // The list row is bound before the stats, so the stats and gap views must be in
                // this layout.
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
                // Type 4 reuses the type 3 layout, so these three ids must be there. Each field
                // shows "0".
                TextView tgtMyroleTotalAchievement = (TextView) findViewById(R.id.tgt_myrole_total_achievement);
                TextView tgtMyroleTotalCountryPosName = (TextView) findViewById(R.id.tgt_myrole_total_countryPosName);
                TextView tgtMyroleTotalFamilyName = (TextView) findViewById(R.id.tgt_myrole_total_familyPosName);
                tgtMyroleTotalAchievement.setText("0");
                tgtMyroleTotalCountryPosName.setText("0");
                tgtMyroleTotalFamilyName.setText("0");
                break;

            case 5:
                binder.bindCommonCard(itemView, roleData, style);
                // showCircles resets both circles to the normal shape, shows the two margin views
                // and moves main_layout and webviewtag.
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
                    // become the top and right margins via DensityUtils.dipToPx.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.setMargins(0, DensityUtils.dipToPx(context, 44), DensityUtils.dipToPx(context, 4), 0);

                    view = itemView.findViewById(R.id.webviewtag);
                    layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
                    layoutParams.setMargins(0, DensityUtils.dipToPx(context, 69), 0, 0);
                    view.setLayoutParams(layoutParams);
                }
                break;
        }
        
        // 御龙特有的公共数据绑定
        if (viewType != 2) {
            // All three keys default to "" when absent, which also hides the official position
            // view below.
            String career = roleData.optString("careerName","");
            String officialPosName = roleData.optString("officialPosName","");
            String bangpai = roleData.optString("countryName","");
            TextView tgtMyroleTvCareer = (TextView) findViewById(R.id.tgt_myrole_tv_career);
            TextView tgtMyroleTvBangpai = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);
            TextView tgtMyRoleTvOfficialPosName = (TextView) findViewById(R.id.tgt_myrole_tv_officialPosName);

            // The guild view shows countryName. It is used unchecked, so it must exist in every
            // layout except the discover card.
            tgtMyroleTvBangpai.setText(bangpai);
            if (tgtMyroleTvCareer != null) {
                tgtMyroleTvCareer.setText(career);
            }
            // The official position is shown only when the value is non-empty and the view exists.
            // When the value is empty, the view is hidden.
            if (!TextUtils.isEmpty(officialPosName) && tgtMyRoleTvOfficialPosName != null) {
                tgtMyRoleTvOfficialPosName.setVisibility(View.VISIBLE);
                tgtMyRoleTvOfficialPosName.setText(officialPosName);
            } else if (tgtMyRoleTvOfficialPosName != null) {
                tgtMyRoleTvOfficialPosName.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 绑定尾部统计数据（御龙特有实现）
     */
    @Override
    protected void bindFooterStats() {
        // The countryName local holds countryPosName. Each of the three keys defaults to "", so an
        // absent value leaves its field blank, not "0" as in type 4.
        String familyName = roleData.optString("familyPosName", "");
        String achievement = roleData.optString("achievement", "");
        String countryName = roleData.optString("countryPosName", "");
        
        TextView tgtMyroleTotalAchievement = (TextView) findViewById(R.id.tgt_myrole_total_achievement);
        TextView tgtMyroleTotalCountryPosName = (TextView) findViewById(R.id.tgt_myrole_total_countryPosName);
        TextView tgtMyroleTotalFamilyName = (TextView) findViewById(R.id.tgt_myrole_total_familyPosName);
        View gapTop = findViewById(R.id.gaptop);
        View gapBottom = findViewById(R.id.gapbottom);

        // Both gaps are hidden first; only position and itemCount can show them again.
        gapTop.setVisibility(View.GONE);
        gapBottom.setVisibility(View.GONE);

        tgtMyroleTotalAchievement.setText("" + achievement);
        tgtMyroleTotalCountryPosName.setText("" + countryName);
        tgtMyroleTotalFamilyName.setText("" + familyName);

        // 上下间隔
        if (position == 0) {
            // With itemCount 1, position 0 is both first and last, so both gaps show.
            gapTop.setVisibility(View.VISIBLE);
        }
        if (position == itemCount - 1) {
            // A gapHeight of 0 or less keeps the layout's own height for the bottom gap.
            gapBottom.setVisibility(View.VISIBLE);
            if (gapHeight > 0) {
                gapBottom.getLayoutParams().height = gapHeight;
            }
        }
    }
}
