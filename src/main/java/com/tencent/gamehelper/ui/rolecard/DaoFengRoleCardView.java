/*
 * Renders one DaoFeng role card: the inherited mode chooses both the layout and the RoleCardBinder
 * call. Outside mode 2, the card then shows career name and registration month and hides the guild
 * view. updateGapViews writes four combat totals from roleData and toggles the list-end spacers,
 * and only modes 1 and 3 call it. Mode 4 sets those same four totals to 0.
 */
package com.tencent.gamehelper.ui.rolecard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.util.TimeUtils;
import com.tencent.gamehelper.utils.DensityUtils;

/**
 * 刀锋角色卡片视图
 */
public class DaoFengRoleCardView extends BaseRoleCardView {

    public DaoFengRoleCardView(Context context, int position, int mode) {
        super(context, position, mode);
    }

    @Override
    protected int getLayoutResId() {
        // Mode 0 uses home_role_list_item, mode 2 discover_role_card, and modes 3 and 4 keep
        // specify_item_daofeng_role. Mode 5 uses common_item_role, and any other value uses
        // item_daofeng_role.
        int layoutId = R.layout.specify_item_daofeng_role;
        if (mode == 0) {
            layoutId = R.layout.home_role_list_item;
        } else if (mode == 2) {
            layoutId = R.layout.discover_role_card;
        } else if (mode != 3 && mode != 4) {
            layoutId = mode == 5 ? R.layout.common_item_role : R.layout.item_daofeng_role;
        }
        return layoutId;
    }

    @Override
    protected void bindRoleData() {
        RoleCardBinder binder = new RoleCardBinder(context);
        
        switch (mode) {
            case 0:
                binder.bindSimple(itemView, roleData);
                // In mode 0 the guild icon is swapped for the registration icon: iv_bangpai is
                // hidden and iv_regTime is shown with ic_register_light. Both ids must exist in
                // home_role_list_item, as neither is null-checked.
                ImageView iv_bangpai =  (ImageView) findViewById(R.id.iv_bangpai);
                ImageView iv_regTime =  (ImageView) findViewById(R.id.iv_regTime);
                iv_bangpai.setVisibility(View.GONE);
                iv_regTime.setVisibility(View.VISIBLE);
                iv_regTime.setBackgroundResource(R.drawable.ic_register_light);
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
                // DaoFeng特有的占位符处理
                TextView totalKillPoint = (TextView) findViewById(R.id.tgt_myrole_total_killPoint);
                // These four totals are the ones updateGapViews fills from roleData, so a
                // placeholder card shows 0 in each of them.
                TextView totalWinPoint = (TextView) findViewById(R.id.tgt_myrole_total_winPoint);
                TextView totalHeadShootPoint = (TextView) findViewById(R.id.tgt_myrole_total_headShootPoint);
                TextView totalPersonalRank = (TextView) findViewById(R.id.tgt_myrole_total_personalRank);
                totalKillPoint.setText("0");
                totalWinPoint.setText("0");
                totalHeadShootPoint.setText("0");
                totalPersonalRank.setText("0");
                break;
                
            case 5:
                binder.bindAttributes(itemView, roleData, extraInfo);
                // 调整圆点样式与边距
                if (showAttrCircles) {
                    // Only with showAttrCircles set: main_layout moves 44dp down and 4dp from the
                    // right, and webviewtag 69dp down. The casts need both views' parents to be
                    // RelativeLayout.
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
        
        // 共同的DaoFeng特有处理
        if (mode != 2) {
            // 获取刀锋特有的职业和注册时间数据
            String jobName = roleData.optString("careerName", "");
            // careerName, not jobName, supplies the career text, and registerTime supplies the
            // registration month further down.
            String date = roleData.optString("registerTime", "");

            // 获取控件并赋值
            TextView tv_job = (TextView) findViewById(R.id.tgt_myrole_tv_career);
            TextView tv_createtime = (TextView) findViewById(R.id.tgt_myrole_tv_reg_time);
            TextView tv_bangpai = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);

            // 隐藏帮派控件
            tv_bangpai.setVisibility(View.GONE);

            if (tv_job != null) {
                tv_job.setText(jobName);
            }

            // 刀锋的注册时间处理
            int[] dates = TimeUtils.parseIntArray(date, "-");
            // Needs at least two parsed parts; "2018-03-01" gives year text "18" and month 3 for
            // the format. If either part is zero, tv_createtime keeps its earlier visibility.
            // Unlike the job view it has no null check, so the layout must hold it.
            if (dates[0] != 0 && dates[1] != 0) {
                String year = String.valueOf(dates[0]).substring(2, 4);
                tv_createtime.setVisibility(View.VISIBLE);
                tv_createtime.setText(getResources().getString(R.string.home_role_card_reg_time, Integer.parseInt(year), dates[1]));
            }
        }
    }

    @Override
    protected void updateGapViews() {
        // The four totals are read with no fallback and appended to an empty string. kill, win,
        // headShoot and personRank each go to the total view of the same name.
        String kill = roleData.optString("kill");
        String win = roleData.optString("win");
        String headShoot = roleData.optString("headShoot");
        String personRank = roleData.optString("personRank");

        TextView totalKillPoint = (TextView) findViewById(R.id.tgt_myrole_total_killPoint);
        TextView totalWinPoint = (TextView) findViewById(R.id.tgt_myrole_total_winPoint);
        TextView totalHeadShootPoint = (TextView) findViewById(R.id.tgt_myrole_total_headShootPoint);
        TextView totalPersonalRank = (TextView) findViewById(R.id.tgt_myrole_total_personalRank);

        View gaptop = findViewById(R.id.gaptop);
        View gapbottom = findViewById(R.id.gapbottom);
        // Both spacers are hidden before the checks. With count 5, position 0 shows gaptop,
        // position 4 shows gapbottom, and positions 1 to 3 show neither.
        gaptop.setVisibility(View.GONE);
        gapbottom.setVisibility(View.GONE);

        totalKillPoint.setText(kill + "");
        totalWinPoint.setText(win + "");
        totalHeadShootPoint.setText(headShoot + "");
        totalPersonalRank.setText(personRank + "");

        if (position == 0) {
            gaptop.setVisibility(View.VISIBLE);
        }
        if (position == count - 1) {
            gapbottom.setVisibility(View.VISIBLE);
            // 设置底部间隙高度
            if (gapHeight > 0) {
                // Only a positive gapHeight is set, on the spacer's existing params object; zero
                // or less keeps the layout height.
                ViewGroup.LayoutParams layoutParams = gapbottom.getLayoutParams();
                layoutParams.height = gapHeight;
            }
        }
    }
}
