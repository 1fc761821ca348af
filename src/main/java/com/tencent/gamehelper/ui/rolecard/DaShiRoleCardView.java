/*
 * Renders one DaShi role card whose layout and binder call follow the inherited mode. After the
 * mode-specific binding, every mode but 2 shows the registration year and month parsed from
 * registerTime and puts the ext field into the guild view. updateGapViews only toggles the
 * list-end spacers and is reached from modes 1 and 3.
 */
package com.tencent.gamehelper.ui.rolecard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.util.TimeUtils;
import com.tencent.gamehelper.utils.DensityUtils;

/**
 * DaShi 角色卡片视图
 */
public class DaShiRoleCardView extends BaseRoleCardView {

    public DaShiRoleCardView(Context context, int position, int mode) {
        super(context, position, mode);
    }

    @Override
    protected int getLayoutResId() {
        // Mode 0 uses home_role_list_item_two, mode 2 discover_role_card, and modes 3 and 4 keep
        // specify_item_ds_role. Mode 5 uses common_item_role, and any other value uses
        // item_ds_role.
        int layoutId = R.layout.specify_item_ds_role;
        if (mode == 0) {
            layoutId = R.layout.home_role_list_item_two;
        } else if (mode == 2) {
            layoutId = R.layout.discover_role_card;
        } else if (mode != 3 && mode != 4) {
            layoutId = mode == 5 ? R.layout.common_item_role : R.layout.item_ds_role;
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
                break;
                
            case 5:
                binder.bindAttributes(itemView, roleData, extraInfo);
                // 调整圆点样式与边距
                if (showAttrCircles) {
                    // Only with showAttrCircles set: main_layout gets a 44dp top and 4dp right
                    // margin, and webviewtag a 69dp top margin, through RelativeLayout params
                    // casts.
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
        
        // 共同的DaShi特有处理
        if (mode != 2) {
            // 获取DaShi相关数据
            String date = roleData.optString("registerTime", "");
            // ext is read with no fallback and is always written into the guild view below, even
            // when the date check fails.
            String tempCreatetime = roleData.optString("ext");

            // 获取控件
            TextView tv_createtime_2 = (TextView) findViewById(R.id.tgt_myrole_tv_reg_time_2);
            TextView tv_bangpai = (TextView) findViewById(R.id.tgt_myrole_tv_bangpai);

            // registerTime is split on "-" into ints, and the first two entries are read as year
            // and month, so two elements are needed. For "2019-07-15", substring(2, 4) of "2019"
            // gives "19", and the format gets 19 and 7.
            int[] dates = TimeUtils.parseIntArray(date, "-");

            // If either part is zero, the registration view is not touched, so its earlier
            // visibility stays.
            if (dates[0] != 0 && dates[1] != 0) {
                if (tv_createtime_2 != null) {
                    String year = String.valueOf(dates[0]).substring(2, 4);
                    tv_createtime_2.setVisibility(View.VISIBLE);
                    tv_createtime_2.setText(getResources().getString(R.string.home_role_card_reg_time, Integer.parseInt(year), dates[1]));
                }
            }
            tv_bangpai.setText(tempCreatetime);
        }
    }

    @Override
    protected void updateGapViews() {
        // Both spacers are hidden before the checks so that only the current position and count
        // decide. With count 2, position 0 shows gaptop and position 1 shows gapbottom. A positive
        // gapHeight replaces the bottom spacer's height.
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
                ViewGroup.LayoutParams layoutParams = gapbottom.getLayoutParams();
                layoutParams.height = gapHeight;
            }
        }
    }
}
