/*
 * Renders one COD role card: the inherited mode picks the layout and the RoleCardBinder call, and
 * then every mode but 2 fills team, rank name and rank icon. updateGapViews both toggles the
 * list-end spacers and writes three match statistics from roleData. So only modes 1 and 3 show
 * real statistics, and mode 4 writes "0" into the same three views.
 */
package com.tencent.gamehelper.ui.rolecard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.account.AccountIconMap;
import com.tencent.gamehelper.utils.DensityUtils;

/**
 * COD 角色卡片视图
 */
public class CodRoleCardView extends BaseRoleCardView {

    public CodRoleCardView(Context context, int position, int mode) {
        super(context, position, mode);
    }

    /**
     * Mode 0 uses home_role_list_item, mode 2 discover_role_card, and modes 3 and 4 keep
     * specify_item_cod_role. Mode 5 uses common_item_role, and any other value uses item_cod_role.
     */
    @Override
    protected int getLayoutResId() {
        int layoutId = R.layout.specify_item_cod_role;
        if (mode == 0) {
            layoutId = R.layout.home_role_list_item;
        } else if (mode == 2) {
            layoutId = R.layout.discover_role_card;
        } else if (mode != 3 && mode != 4) {
            layoutId = mode == 5 ? R.layout.common_item_role : R.layout.item_cod_role;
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
                // Besides the spacers, this call writes the hit rate, win rate and win count.
                // Those views are not null-checked, so the mode 1 and mode 3 layouts must contain
                // them.
                updateGapViews();
                break;
                
            case 2:
                bindDiscoverCard();
                break;
                
            case 3:
                binder.bindFull(roleName, serverName, itemView, roleData, extraInfo);
                ImageView roleIcon = (ImageView) findViewById(R.id.tgt_myrole_iv_role_icon);
                updateGapViews();
                break;
                
            case 4:
                binder.bindPlaceholder(itemView);
                TextView totalScoreView = (TextView) findViewById(R.id.tgt_myrole_total_jifen);
                TextView totalRankingView = (TextView) findViewById(R.id.tgt_myrole_total_ranking);
                TextView totalIndividualRankingView = (TextView) findViewById(R.id.tgt_myrole_total_individualRanking);
                // These are the three statistic views that updateGapViews fills, so an empty card
                // shows 0 in each.
                totalScoreView.setText("0");
                totalIndividualRankingView.setText("0");
                totalRankingView.setText("0");
                break;
                
            case 5:
                binder.bindAttributes(itemView, roleData, extraInfo);
                // 调整圆点样式与边距
                if (showAttrCircles) {
                    // Runs only with showAttrCircles set. It pushes main_layout 44dp down and 4dp
                    // from the right, and webviewtag 69dp down, which needs both views to be
                    // children of a RelativeLayout.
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
        
        // 共同的COD特有处理
        if (mode != 2) {
            // Here rank stands in the job slot: rank and rankName drive the level icon and career
            // text, and teamName fills the guild view. Every layout outside mode 2 must contain
            // that guild view, as it has no null check.
            int jobId = roleData.optInt("rank", 0);
            String jobName = roleData.optString("rankName", "");
            String bangPai = roleData.optString("teamName", "");

            TextView tv_bangpai = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);
            TextView tv_job = (TextView) findViewById(R.id.tgt_myrole_tv_career);
            TextView tv_level = (TextView) findViewById(R.id.tgt_myrole_iv_level);

            tv_bangpai.setText(bangPai);
            if (tv_job != null) {
                tv_job.setText(jobName);
            }

            if (tv_level != null) {
                // A rank of 5 gives key "cod5" and an absent rank gives "cod0". A key with no
                // entry falls back to the cod1 drawable.
                if (AccountIconMap.iconMap.get("cod" + jobId) != null) {
                    tv_level.setBackgroundResource(AccountIconMap.iconMap.get("cod" + jobId));
                } else {
                    tv_level.setBackgroundResource(R.drawable.cod1);
                }
            }
        }
    }

    @Override
    protected void updateGapViews() {
        // COD特定的统计数据更新
        String winRate = roleData.optString("winRate");
        // The statistics are read with no fallback and appended to an empty string. hitRate goes
        // to total_jifen, winRate to total_individualRanking, and winCount to total_ranking.
        String winCount = roleData.optString("winCount");
        String hitRate = roleData.optString("hitRate");

        TextView totalScoreView = (TextView) findViewById(R.id.tgt_myrole_total_jifen);
        TextView totalRankingView = (TextView) findViewById(R.id.tgt_myrole_total_ranking);
        TextView totalIndividualRankingView = (TextView) findViewById(R.id.tgt_myrole_total_individualRanking);

        View gaptop = findViewById(R.id.gaptop);
        View gapbottom = findViewById(R.id.gapbottom);
        // Both spacers start hidden so that only the current position decides. With count 4,
        // position 0 gets gaptop, position 3 gets gapbottom, and positions 1 and 2 get neither.
        gaptop.setVisibility(View.GONE);
        gapbottom.setVisibility(View.GONE);

        totalScoreView.setText(hitRate + "");
        totalIndividualRankingView.setText(winRate + "");
        totalRankingView.setText(winCount + "");

        if (position == 0) {
            gaptop.setVisibility(View.VISIBLE);
        }
        if (position == count - 1) {
            gapbottom.setVisibility(View.VISIBLE);
            // 设置底部间隙高度
            if (gapHeight > 0) {
                // Only a positive gapHeight is set, and it goes into the spacer's existing params
                // object; otherwise the layout height stays.
                ViewGroup.LayoutParams layoutParams = gapbottom.getLayoutParams();
                layoutParams.height = gapHeight;
            }
        }
    }
}
