/*
 * Fills a Wangpai role card from roleData in the layout chosen by cardType. getLayoutId picks the
 * resource. bindHeader runs a per-type branch around a RoleCardBinder, calling bindFooter for
 * types 1 and 3 and setting hero count and online time to "0" for type 4. Then, for every type
 * except 2, it hides the guild view, shows the career name and shows the registration year and
 * month parsed from createTime. bindFooter writes hero count and online time and places the spacer
 * gaps from the inherited position, itemCount and gapBottomHeight.
 */
package com.tencent.gamehelper.ui.rolecard;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.util.TimeUtils;
import com.tencent.gamehelper.utils.DensityUtils;

/**
 * 王牌角色卡片视图
 */
public class WangPaiRoleCardView extends BaseRoleCardView {

    public WangPaiRoleCardView(Context context, int layoutType, int cardType) {
        super(context, layoutType, cardType);
    }

    @Override
    protected int getLayoutId() {
        // Types 3 and 4 share one layout. Type 1 and any unlisted value fall back to
        // item_wangpai_role.
        if (cardType == 0) return R.layout.home_role_list_item;
        if (cardType == 2) return R.layout.discover_role_card;
        if (cardType == 3 || cardType == 4) return R.layout.specify_item_wangpai_role;
        if (cardType == 5) return R.layout.common_item_role;
        return R.layout.item_wangpai_role;
    }

    @Override
    protected void bindHeader() {
        RoleCardBinder binder = new RoleCardBinder(context);
        switch (cardType) {
            // Home rows are filled by bindItem first. The guild icon is then swapped for the
            // registration-time icon, and the level badge gets the Wangpai background.
            case 0:
                binder.bindItem(rootView, roleData);
                ImageView bangpai_icon = findViewById(R.id.iv_bangpai);
                ImageView regTime_icon = findViewById(R.id.iv_regTime);
                bangpai_icon.setVisibility(View.GONE);
                regTime_icon.setVisibility(View.VISIBLE);
                regTime_icon.setBackgroundResource(R.drawable.ic_register_light);
                TextView levelView = findViewById(R.id.tgt_myrole_iv_level);
                levelView.setBackgroundResource(R.drawable.ic_wangpai_level_light);
                break;
            // Types 1 and 3 call bindFooter after the binder to fill hero count, online time and
            // the spacer gaps.
            case 1:
                binder.bindListItem(rootView, roleData, position);
                bindFooter();
                break;
            case 3:
                binder.bindFull(owner, layoutType, rootView, roleData, style);
                bindFooter();
                break;
            case 5:
                binder.bindAttributes(rootView, roleData, style);
                // With showCircles set, the circle markers and margin spacers are shown.
                // main_layout is moved 44 dp down and 4 dp from the right, and webviewtag 69 dp
                // down, each dp converted to pixels by DensityUtils.
                if (showCircles) {
                    // 在属性卡片布局上的圆形标志
                    View leftCircle = rootView.findViewById(R.id.left_circle);
                    View rightCircle = rootView.findViewById(R.id.right_circle);
                    leftCircle.setBackgroundResource(R.drawable.role_attr_circle_normal_shape);
                    rightCircle.setBackgroundResource(R.drawable.role_attr_circle_normal_shape);
                    rootView.findViewById(R.id.first_margin).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.second_margin).setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.main_layout).getLayoutParams();
                    layoutParams.setMargins(0, DensityUtils.dipToPx(context, 44), DensityUtils.dipToPx(context, 4), 0);
                    View webView = rootView.findViewById(R.id.webviewtag);
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                    rlp.setMargins(0, DensityUtils.dipToPx(context, 69), 0, 0);
                    webView.setLayoutParams(rlp);
                }
                break;
            case 4:
                // Type 4 shows hero count and online time as "0" without reading roleData.
                binder.resetStats(rootView);
                TextView heroPointView = findViewById(R.id.tgt_myrole_total_heroPoint);
                TextView onlineTimeView = findViewById(R.id.tgt_myrole_tv_online_time);
                heroPointView.setText("0");
                onlineTimeView.setText("0");
                break;
            case 2:
                bindPlaceholder();
                break;
        }
        // Runs for every type except 2, after the branch. Every view here is null-checked, so
        // layouts that lack one are skipped.
        if (cardType != 2) {
            // set 布局上共有的部分
            String careerName = roleData.optString("careerName", "");
            String createTime = roleData.optString("createTime", "");
            TextView careerView = findViewById(R.id.tgt_myrole_tv_career);
            TextView regTimeView = findViewById(R.id.tgt_myrole_tv_reg_time);
            TextView bangpaiView = findViewById(R.id.tgt_myrole_tv_bangpai);
            if (bangpaiView != null) {
                bangpaiView.setVisibility(View.GONE);
            }
            if (careerView != null) {
                careerView.setText(careerName);
            }
            // 创角时间
            int[] data = TimeUtils.parseIntArray(createTime, "-");
            // A registration date is shown only when both year and month are non-zero. The year
            // keeps its third and fourth digits: for example, data[0] 2019 gives "19" and so 19,
            // while 2005 gives "05", which parses to 5. data[0] needs at least four digits, or
            // substring throws.
            if (data[0] != 0 && data[1] != 0) {
                if (regTimeView != null) {
                    int year = Integer.parseInt(("" + data[0]).substring(2, 4));
                    int month = data[1];
                    regTimeView.setVisibility(View.VISIBLE);
                    // The year and month fill the two arguments of the home_role_card_reg_time
                    // format string.
                    regTimeView.setText(getResources().getString(R.string.home_role_card_reg_time, year, month));
                }
            }
        }
    }

    @Override
    protected void bindFooter() {
        String onlineTime = roleData.optString("onlineTime");
        String heroNum = roleData.optString("heroNum");

        TextView heroPointView = findViewById(R.id.tgt_myrole_total_heroPoint);
        TextView onlineTimeView = findViewById(R.id.tgt_myrole_tv_online_time);

        View gapTopView = findViewById(R.id.gaptop);
        View gapBottomView = findViewById(R.id.gapbottom);
        // Both gaps are hidden first, so visibility comes only from the current position.
        gapTopView.setVisibility(View.GONE);
        gapBottomView.setVisibility(View.GONE);

        heroPointView.setText(heroNum + "");
        onlineTimeView.setText(onlineTime);

        // Position 0 shows the top gap and position itemCount - 1 shows the bottom gap. A list of
        // one row shows both.
        if (position == 0) {
            gapTopView.setVisibility(View.VISIBLE);
        }
        if (position == itemCount - 1) {
            gapBottomView.setVisibility(View.VISIBLE);
            // Only a positive gapBottomHeight replaces the layout height; 0 or a negative value
            // keeps the height from the layout.
            if (gapBottomHeight > 0) {
                gapBottomView.getLayoutParams().height = gapBottomHeight;
            }
        }
    }
}
