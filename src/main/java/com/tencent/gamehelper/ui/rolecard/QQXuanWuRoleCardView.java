/*
 * Builds one role card for this game from mData, with the layout and the binding chosen by the
 * integer mode. getLayoutId picks the layout. bindViews fills it through a RoleCardBinder and
 * game-specific code, and bindStats writes the score figures and the list gaps. bindStats also
 * asks RoleManager for the roles held under mGameId and shows the ticket value only when the
 * card's roleId is among them. In every mode except 2, the title and guild texts are set after the
 * mode-specific work.
 */
package com.tencent.gamehelper.ui.rolecard;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.util.CommonUtils;
import com.tencent.gamehelper.utils.DensityUtils;

import java.util.List;

/**
 * QQ炫舞游戏角色卡片实现
 */
public class QQXuanWuRoleCardView extends BaseRoleCardView {

    public QQXuanWuRoleCardView(Context context, int type, int mode) {
        super(context, type, mode);
    }

    /**
     * Mode 0 maps to the home item, 2 to discover, 3 and 4 to the specify layout and 5 to the
     * common layout. Mode 1 and any unlisted value, such as 6, return item_qqxuanwu_role.
     */
    @Override
    protected int getLayoutId() {
        int layoutId;
        if (this.mode == 0) {
            layoutId = R.layout.home_role_list_item;
        } else if (this.mode == 2) {
            layoutId = R.layout.discover_role_card;
        } else if (this.mode == 3 || this.mode == 4) {
            layoutId = R.layout.specify_item_qqxuanwu_role;
        } else if (this.mode == 5) {
            // 使用公共布局
            layoutId = R.layout.common_item_role;
        } else {
            layoutId = R.layout.item_qqxuanwu_role;
        }
        return layoutId;
    }

    @Override
    protected void bindViews() {
        RoleCardBinder binder = new RoleCardBinder(mContext);

        switch (this.mode) {
            case 0:
                // Mode 0 keeps what the header binder produced and only replaces the background of
                // the level badge.
                binder.bindHeader(mRootView, mData);
                ((TextView)findViewById(R.id.tgt_myrole_iv_level)).setBackgroundResource(R.drawable.ic_qqxuanwu_level);
                break;
            case 1:
                binder.bindHeader(mRootView, mData, mPosition);
                bindStats();
                break;
            case 2:
                bindDiscover();
                break;
            case 3:
                binder.bindFull(mRoleName, mRoleLevel, mRootView, mData, mGameId);
                bindStats();
                break;
            case 4:
                // Placeholder card: the three figure views get the literal "0". The ticket view is
                // set here without the ownership check that bindStats applies.
                binder.bindPlaceholder(mRootView);
                TextView xwscore = (TextView) findViewById(R.id.tgt_myrole_total_xwscore);
                TextView hglevel = (TextView) findViewById(R.id.tgt_myrole_tv_hglevel);
                TextView ticket = (TextView) findViewById(R.id.tgt_myrole_tv_ticket);
                xwscore.setText("0");
                hglevel.setText("0");
                ticket.setText("0");
                break;
            case 5:
                binder.bindContent(mRootView, mData, mGameId);
                // Circled style: normal circle shapes, visible spacers, and dp margins converted
                // by DensityUtils.dp2px push the main layout and the webviewtag view down.
                if (mShowCircle) {
                    View left_circle = mRootView.findViewById(R.id.left_circle);
                    View right_circle = mRootView.findViewById(R.id.right_circle);
                    left_circle.setBackgroundResource(R.drawable.role_attr_circle_normal_shape);
                    right_circle.setBackgroundResource(R.drawable.role_attr_circle_normal_shape);
                    mRootView.findViewById(R.id.first_margin).setVisibility(View.VISIBLE);
                    mRootView.findViewById(R.id.second_margin).setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mRootView.findViewById(R.id.main_layout).getLayoutParams();
                    params1.setMargins(0, DensityUtils.dp2px(mContext,44), DensityUtils.dp2px(mContext, 4), 0);
                    View prompttv = mRootView.findViewById(R.id.webviewtag);
                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) prompttv.getLayoutParams();
                    params2.setMargins(0, DensityUtils.dp2px(mContext,69), 0, 0);
                    prompttv.setLayoutParams(params2);
                }
                break;
            default:
                break;
        }

        // Skipped for mode 2, whose layout is filled by bindDiscover. The career view is
        // null-checked, so a layout without it is tolerated. guild_tv has no such check and must
        // exist in every layout other than mode 2's.
        if (this.mode != 2) {
            // The title value goes into the career view. Missing keys give empty text through the
            // "" defaults.
            String titles = mData.optString("title", "");
            String guildName = mData.optString("guild", "");
            TextView career_tv = (TextView)findViewById(R.id.tgt_myrole_tv_career);
            TextView guild_tv = (TextView)findViewById(R.id.tgt_myrole_tv_bangpai);
            if (career_tv != null) {
                career_tv.setText(titles);
            }
            guild_tv.setText(guildName);
        }
    }

    /**
     * Fills score and level first, then the ticket value subject to ownership, and then the list
     * gaps by position.
     */
    @Override
    protected void bindStats() {
        String xwscore = mData.optString("xwscore");
        String hglevel = mData.optString("hglevel");
        String ticket = mData.optString("ticket");
        TextView total_xwscore_tv = (TextView)findViewById(R.id.tgt_myrole_total_xwscore);
        TextView hglevel_tv = (TextView)findViewById(R.id.tgt_myrole_tv_hglevel);
        TextView ticket_tv = (TextView)findViewById(R.id.tgt_myrole_tv_ticket);
        total_xwscore_tv.setText(xwscore);
        hglevel_tv.setText(hglevel);

        // 只有自己绑定的角色才显示点券
        long roleId = CommonUtils.parseLong(mData.optString("roleId"));
        // usered becomes true only when a role returned for mGameId has f_roleId equal to the
        // parsed roleId. For example, roleId 123 checked against roles 45 and 123 matches on the
        // second role and the loop stops there.
        boolean usered = false;
        List<Role> roles = RoleManager.getInstance().getRolesByGameId(mGameId);
        // A null role list is handled like an empty one: nothing matches and the ticket falls back
        // to "-".
        if (roles != null) {
            for (Role role : roles) {
                if (roleId == role.f_roleId) {
                    usered = true;
                    break;
                }
            }
        }
        // A card whose roleId is not in the role list shows "-" instead of the ticket value from
        // mData.
        if (!usered) {
            ticket_tv.setText("-");
        } else {
            ticket_tv.setText(ticket);
        }

        View gaptop = findViewById(R.id.gaptop);
        View gapbottom = findViewById(R.id.gapbottom);
        // Both gaps are reset to GONE so that each bind decides them afresh from mPosition.
        gaptop.setVisibility(View.GONE);
        gapbottom.setVisibility(View.GONE);

        if (this.mPosition == 0) {
            gaptop.setVisibility(View.VISIBLE);
        }

        // The bottom gap goes on the last card only; with mCount 4 that is position 3. A positive
        // mGapHeight replaces its height.
        if (this.mPosition == this.mCount - 1) {
            gapbottom.setVisibility(View.VISIBLE);
            if (this.mGapHeight > 0) {
                gapbottom.getLayoutParams().height = this.mGapHeight;
            }
        }
    }
}
