/*
 * Builds one YinSu role card from roleData, choosing the layout and binder call from viewType.
 * Type 0 replaces the level view's background after the home binding. Type 4 puts "0" into three
 * stat fields. Types 1 and 3 run bindFooterStats, which writes couple nick, play count and win
 * rate and sets the gaps from the inherited position, itemCount and gapHeight. For every type
 * except 2, a shared block then writes gender and guild text; no job icon is set.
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
 * 音速角色卡片视图
 */
public class YinSuRoleCardView extends BaseRoleCardView {

    public YinSuRoleCardView(Context context, int parentWidth, int viewType) {
        super(context, parentWidth, viewType);
    }

    @Override
    protected int getLayoutResId() {
        // 根据卡片类型选择对应布局
        int layoutResId = R.layout.specify_item_yinsu_role; // 默认布局
        // 3 and 4 share specify_item_yinsu_role. 1 and any value not matched here, for example 9,
        // get item_yinsu_role.
        if (viewType == 0) {
            layoutResId = R.layout.home_role_list_item;
        } else if (viewType == 2) {
            layoutResId = R.layout.discover_role_card;
        } else if (viewType == 3 || viewType == 4) {
            layoutResId = R.layout.specify_item_yinsu_role;
        } else if (viewType == 5) {
            layoutResId = R.layout.common_item_role;
        } else {
            layoutResId = R.layout.item_yinsu_role;
        }
        return layoutResId;
    }

    @Override
    protected void bindRoleData() {
        RoleCardBinder binder = new RoleCardBinder(context);
        
        // 根据不同类型调用不同的绑定方法
        switch (viewType) {
            case 0:
                // 首页列表卡片
                binder.bindHomeCard(itemView, roleData);
                ((TextView) findViewById(R.id.tgt_myrole_iv_level)).setBackgroundResource(R.drawable.yinsu_level);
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
                // The inherited roleIcon, roleLevel and style are passed to the detail binding
                // before the stats row is filled.
                binder.bindDetailCard(roleIcon, roleLevel, itemView, roleData, style);

                ImageView tgtMyroleIvRoleIcon = (ImageView) findViewById(R.id.tgt_myrole_iv_role_icon);
                bindFooterStats();
                break;
                
            case 4:
                binder.bindEmptyCard(itemView);
                // These three ids must exist in the detail layout that type 4 shares with type 3.
                // All three, the nickname field too, are set to "0".
                TextView tgtMyroleCoupleNick = (TextView) findViewById(R.id.tgt_myrole_couple_nick);
                TextView tgtMyrolePlayCount = (TextView) findViewById(R.id.tgt_myrole_play_count);
                TextView tgtMyroleWinRate = (TextView) findViewById(R.id.tgt_myrole_win_rate);
                tgtMyroleCoupleNick.setText("0");
                tgtMyrolePlayCount.setText("0");
                tgtMyroleWinRate.setText("0");
                break;

            case 5:
                binder.bindCommonCard(itemView, roleData, style);
                // When showCircles is false, the common card keeps what bindCommonCard set.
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
                    // become the top and right margins after DensityUtils.dipToPx.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.setMargins(0, DensityUtils.dipToPx(context, 44), DensityUtils.dipToPx(context, 4), 0);

                    view = itemView.findViewById(R.id.webviewtag);
                    layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
                    layoutParams.setMargins(0, DensityUtils.dipToPx(context, 69), 0, 0);
                    view.setLayoutParams(layoutParams);
                }
                break;
        }
        
        // 音速特有的公共数据绑定
        if (viewType != 2) {
            // The local names do not match the keys: career holds guild and bangpai holds gender.
            // As a result, the career view gets gender and the guild view gets guild.
            String career = roleData.optString("guild", "");
            String bangpai = roleData.optString("gender");
            TextView tgtMyroleTvBangpai = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);
            TextView tgtMyroleTvCareer = (TextView) findViewById(R.id.tgt_myrole_tv_career);
            if (tgtMyroleTvCareer != null) {
                tgtMyroleTvCareer.setText(bangpai);
            }
            // The guild view has no null check, so every layout except the discover card must
            // contain it.
            tgtMyroleTvBangpai.setText(career);
        }
    }
    
    /**
     * 绑定尾部统计数据（音速特有实现）
     */
    @Override
    protected void bindFooterStats() {
        String playCount = roleData.optString("playCount");
        String winRate = roleData.optString("winRate");
        String coupleNick = roleData.optString("coupleNick");
        
        TextView tgtMyroleCoupleNick = (TextView) findViewById(R.id.tgt_myrole_couple_nick);
        TextView tgtMyrolePlayCount = (TextView) findViewById(R.id.tgt_myrole_play_count);
        TextView tgtMyroleWinRate = (TextView) findViewById(R.id.tgt_myrole_win_rate);
        View gapTop = findViewById(R.id.gaptop);
        View gapBottom = findViewById(R.id.gapbottom);
        
        // The gaps are reset first so that only this row's position decides them.
        gapTop.setVisibility(View.GONE);
        gapBottom.setVisibility(View.GONE);
        
        // Concatenating with "" turns a null reference into the text "null".
        tgtMyroleCoupleNick.setText("" + coupleNick);
        tgtMyrolePlayCount.setText("" + playCount);
        tgtMyroleWinRate.setText("" + winRate);
        
        // 上下间隔
        if (position == 0) {
            gapTop.setVisibility(View.VISIBLE);
        }
        // With itemCount 4, position 3 gets the bottom gap, sized to gapHeight only when that is
        // above 0.
        if (position == itemCount - 1) {
            gapBottom.setVisibility(View.VISIBLE);
            if (gapHeight > 0) {
                gapBottom.getLayoutParams().height = gapHeight;
            }
        }
    }
}
