/*
 * Fills a XinLiuXing role card from roleData in the layout chosen by cardType. getLayoutId selects
 * the resource. bindHeader delegates per type to a RoleCardBinder, calls bindFooter for types 1
 * and 3, and sets gold, yuanbao and tp to "0" for type 4. For every type except 2 it then hides
 * the guild view and writes the exp value into the career view. It also shows gender as text and
 * as an icon. bindFooter fills the three totals and shows the spacer gaps based on position and
 * itemCount.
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
 * XinLiuXing 角色卡片视图
 */
public class XinLiuXingRoleCardView extends BaseRoleCardView {

    public XinLiuXingRoleCardView(Context context, int layoutType, int cardType) {
        super(context, layoutType, cardType);
    }

    @Override
    protected int getLayoutId() {
        // Types 3 and 4 share one layout. Type 1 and any unlisted value fall back to
        // item_xinliuxing_role.
        if (cardType == 0) return R.layout.home_role_list_item;
        if (cardType == 2) return R.layout.discover_role_card;
        if (cardType == 3 || cardType == 4) return R.layout.specify_item_xinliuxing_role;
        if (cardType == 5) return R.layout.common_item_role;
        return R.layout.item_xinliuxing_role;
    }

    @Override
    protected void bindHeader() {
        RoleCardBinder binder = new RoleCardBinder(context);
        switch (cardType) {
            // After bindItem fills a home row, only the level badge is changed, to the XinLiuXing
            // background.
            case 0:
                binder.bindItem(rootView, roleData);
                TextView levelView = findViewById(R.id.tgt_myrole_iv_level);
                levelView.setBackgroundResource(R.drawable.ic_xinliuxing_level_light);
                break;
            // Types 1 and 3 call bindFooter after the binder for gold, yuanbao, tp and the spacer
            // gaps.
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
                // With showCircles set, the circle markers and margin spacers appear. main_layout
                // moves 44 dp down and 4 dp from the right, and webviewtag 69 dp down, each
                // converted to pixels.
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
                // Type 4 shows gold, yuanbao and tp as "0" instead of reading roleData.
                binder.resetStats(rootView);
                TextView goldView = findViewById(R.id.tgt_myrole_total_gold);
                TextView yuanbaoView = findViewById(R.id.tgt_myrole_total_yuanbao);
                TextView tpView = findViewById(R.id.tgt_myrole_tp);
                goldView.setText("0");
                yuanbaoView.setText("0");
                tpView.setText("0");
                break;
            case 2:
                bindPlaceholder();
                break;
        }
        // Runs for every type except 2. exp and gender default to an empty string when absent.
        if (cardType != 2) {
            // set 布局上共有的部分
            String exp = roleData.optString("exp", "");
            String gender = roleData.optString("gender", "");
            TextView careerView = findViewById(R.id.tgt_myrole_tv_career);
            TextView genderTextView = findViewById(R.id.tgt_myrole_tv_gender);
            ImageView genderIconView = findViewById(R.id.tgt_myrole_iv_gender);
            TextView bangpaiView = findViewById(R.id.tgt_myrole_tv_bangpai);
            if (bangpaiView != null) {
                bangpaiView.setVisibility(View.GONE);
            }
            // The career view displays the exp value, not a career name.
            if (careerView != null) {
                careerView.setText(exp);
            }
            // The gender text is revealed only when gender is non-empty. Otherwise genderTextView
            // keeps whatever visibility the layout gives it.
            if (!TextUtils.isEmpty(gender)) {
                genderTextView.setVisibility(View.VISIBLE);
                genderTextView.setText(gender);
            }
            if (genderIconView != null) {
                genderIconView.setVisibility(View.VISIBLE);
                // Only the exact value "女" selects xuanwu0. Any other value, including an empty
                // gender, selects xuanwu1.
                if (gender.equals("女")) {
                    genderIconView.setBackgroundResource(R.drawable.xuanwu0);
                } else {
                    genderIconView.setBackgroundResource(R.drawable.xuanwu1);
                }
            }
        }
    }

    @Override
    protected void bindFooter() {
        String gold = roleData.optString("gold");
        String yuanBao = roleData.optString("yuanBao");
        String tp = roleData.optString("tp");
        TextView goldView = findViewById(R.id.tgt_myrole_total_gold);
        TextView yuanbaoView = findViewById(R.id.tgt_myrole_total_yuanbao);
        TextView tpView = findViewById(R.id.tgt_myrole_tp);
        View gapTopView = findViewById(R.id.gaptop);
        View gapBottomView = findViewById(R.id.gapbottom);
        // Both gaps are hidden first, so visibility depends only on the current position.
        gapTopView.setVisibility(View.GONE);
        gapBottomView.setVisibility(View.GONE);
        goldView.setText(gold + "");
        yuanbaoView.setText(yuanBao);
        tpView.setText(tp);
        // Position 0 gets the top gap and position itemCount - 1 the bottom gap. For example, with
        // itemCount 4 only position 3 shows the bottom gap.
        if (position == 0) {
            gapTopView.setVisibility(View.VISIBLE);
        }
        if (position == itemCount - 1) {
            gapBottomView.setVisibility(View.VISIBLE);
            // Only a positive gapBottomHeight overrides the layout height.
            if (gapBottomHeight > 0) {
                gapBottomView.getLayoutParams().height = gapBottomHeight;
            }
        }
    }
}
