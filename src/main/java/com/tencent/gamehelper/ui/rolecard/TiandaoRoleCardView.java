/*
 * Fills a Tiandao role card from roleData, using the layout chosen by cardType. getLayoutId picks
 * the layout resource. bindHeader then runs a per-type branch that hands most fields to a
 * RoleCardBinder; types 1 and 3 also call bindFooter, and type 4 sets the totals to "0". After
 * that branch, every type except 2 fills the shared guild, career and level-icon views. bindFooter
 * writes the four totals and shows the top and bottom spacer gaps based on the inherited position,
 * itemCount and gapBottomHeight.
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
 * 天刀角色卡片视图
 */
public class TiandaoRoleCardView extends BaseRoleCardView {

    public TiandaoRoleCardView(Context context, int layoutType, int cardType) {
        super(context, layoutType, cardType);
    }

    @Override
    protected int getLayoutId() {
        // Types 3 and 4 share one layout. Type 1 and any value not listed fall through to
        // item_tiandao_role, so every cardType maps to some layout.
        if (cardType == 0) return R.layout.home_role_list_item;
        if (cardType == 2) return R.layout.discover_default_role_card;
        if (cardType == 3 || cardType == 4) return R.layout.specify_item_tiandao_role;
        if (cardType == 5) return R.layout.common_item_role;
        return R.layout.item_tiandao_role;
    }

    @Override
    protected void bindHeader() {
        // A new binder is built on each call. Each branch passes it rootView and roleData
        // explicitly.
        RoleCardBinder binder = new RoleCardBinder(context);
        // Values outside 0 to 5 match no case, so only the shared block after the switch runs for
        // them.
        switch (cardType) {
            case 0:
                binder.bindItem(rootView, roleData);
                break;
            // Types 1 and 3 fill the stat totals and spacer gaps by calling bindFooter after the
            // binder has run.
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
                // With showCircles set, both circle markers get the normal shape and the two
                // margin spacers appear. main_layout is pushed 44 dp down and 4 dp in from the
                // right, and webviewtag 69 dp down. DensityUtils converts each dp value to pixels
                // for the current screen.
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
                // Type 4 shows all four totals as "0" instead of reading them from roleData.
                binder.resetStats(rootView);
                TextView jiFenView = findViewById(R.id.tgt_myrole_total_jiFen);
                TextView dianjuanView = findViewById(R.id.tgt_myrole_total_dianjuan);
                TextView suiyinView = findViewById(R.id.tgt_myrole_total_suiyin);
                TextView yinliangView = findViewById(R.id.tgt_myrole_total_yinliang);
                jiFenView.setText("0");
                suiyinView.setText("0");
                yinliangView.setText("0");
                dianjuanView.setText("0");
                break;
            case 2:
                // Type 2 is bound only by bindPlaceholder and is excluded from the shared block
                // below.
                bindPlaceholder();
                break;
        }
        // Runs after the per-type branch for every type except 2. The career and level views are
        // null-checked because a layout may lack them; the guild view is used without a check.
        if (cardType != 2) {
            // set 布局上共有的部分
            String familyName = roleData.optString("familyName", "");
            String careerName = roleData.optString("careerName", "");
            // career defaults to 0 when missing, which gives the icon key "tiandao0".
            int career = roleData.optInt("career", 0);
            TextView bangpaiView = findViewById(R.id.tgt_myrole_tv_bangpai);
            TextView levelView = findViewById(R.id.tgt_myrole_iv_level);
            TextView careerView = findViewById(R.id.tgt_myrole_tv_career);
            if (careerView != null) {
                careerView.setText(careerName);
            }
            bangpaiView.setText(familyName);
            if (levelView != null) {
                // The key is "tiandao" plus the career number; for example, career 3 looks up
                // "tiandao3". A key with no entry falls back to the tiandao0 drawable.
                if (AccountIconMap.iconMap.get("tiandao" + career) != null) {
                    levelView.setBackgroundResource(AccountIconMap.iconMap.get("tiandao" + career));
                } else {
                    levelView.setBackgroundResource(R.drawable.tiandao0);
                }
            }
        }
    }

    @Override
    protected void bindFooter() {
        String yinLiang = roleData.optString("yinLiang");
        String suiYin = roleData.optString("suiYin");
        String dianQuan = roleData.optString("dianQuan");
        String jiFen = roleData.optString("jiFen");

        TextView jiFenView = findViewById(R.id.tgt_myrole_total_jiFen);
        TextView dianjuanView = findViewById(R.id.tgt_myrole_total_dianjuan);
        TextView suiyinView = findViewById(R.id.tgt_myrole_total_suiyin);
        TextView yinliangView = findViewById(R.id.tgt_myrole_total_yinliang);

        View gapTopView = findViewById(R.id.gaptop);
        View gapBottomView = findViewById(R.id.gapbottom);
        // Both gaps are hidden first, so their final visibility depends only on the current
        // position and not on an earlier bind.
        gapTopView.setVisibility(View.GONE);
        gapBottomView.setVisibility(View.GONE);

        jiFenView.setText(jiFen + "");
        suiyinView.setText(suiYin + "");
        yinliangView.setText(yinLiang + "");
        dianjuanView.setText(dianQuan + "");

        // The first row (position 0) shows the top gap, and the last row (position itemCount - 1)
        // shows the bottom gap. For example, with itemCount 3 only position 2 gets the bottom gap;
        // with itemCount 1 the single row shows both.
        if (position == 0) {
            gapTopView.setVisibility(View.VISIBLE);
        }
        if (position == itemCount - 1) {
            gapBottomView.setVisibility(View.VISIBLE);
            // Any gapBottomHeight of zero or more replaces the layout height, so 0 collapses the
            // gap; a negative value keeps the height set in the layout.
            if (gapBottomHeight >= 0) {
                gapBottomView.getLayoutParams().height = gapBottomHeight;
            }
        }
    }
}
