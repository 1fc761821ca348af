/*
 * Builds one role card for this game from the role record mData, with the layout and the binding
 * path both chosen by the integer mode. getLayoutId picks the layout resource for the mode.
 * bindViews fills that layout: shared header or content parts go through a RoleCardBinder, the
 * per-game figures go through bindStats, and mode 2 is handed to bindDiscover. After the switch,
 * every mode except 2 also writes the guild name and the server-online icon, so those views must
 * exist in each of those layouts. bindStats reads mPosition, mCount and mGapHeight to place the
 * list gaps.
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
 * QQ飞车游戏角色卡片实现
 */
public class QQFeiCheRoleCardView extends BaseRoleCardView {

    public QQFeiCheRoleCardView(Context context, int type, int mode) {
        super(context, type, mode);
    }

    /**
     * Modes 3 and 4 share the game-specific detail layout, and mode 5 uses the common layout. Mode
     * 1 and any mode not listed fall to the game's own item layout; for example, mode 7 returns
     * item_qqfeiche_role.
     */
    @Override
    protected int getLayoutId() {
        int layoutId;
        if (this.mode == 0) {
            layoutId = R.layout.home_role_list_item;
        } else if (this.mode == 2) {
            layoutId = R.layout.discover_role_card;
        } else if (this.mode == 3 || this.mode == 4) {
            layoutId = R.layout.specify_item_qqfeiche_role;
        } else if (this.mode == 5) {
            // 使用公共布局
            layoutId = R.layout.common_item_role;
        } else {
            layoutId = R.layout.item_qqfeiche_role;
        }
        return layoutId;
    }

    /**
     * Every id looked up in a case must exist in the layout that getLayoutId chose for the same
     * mode, because results of findViewById are used without null checks.
     */
    @Override
    protected void bindViews() {
        RoleCardBinder binder = new RoleCardBinder(mContext);

        switch (this.mode) {
            case 0:
                // Home list item: the shared header is bound first, and then the guild and level
                // badges are replaced with this game's icons.
                binder.bindHeader(mRootView, mData);
                ((ImageView) findViewById(R.id.iv_bangpai)).setBackgroundResource(R.drawable.ic_qqfeiche_club);
                ((TextView) findViewById(R.id.tgt_myrole_iv_level)).setBackgroundResource(R.drawable.ic_qqfeiche_level);
                break;
            case 1:
                // Mode 1 passes mPosition to the header binder, then fills the figures and the top
                // and bottom list gaps through bindStats.
                binder.bindHeader(mRootView, mData, mPosition);
                bindStats();
                break;
            case 2:
                bindDiscover();
                break;
            case 3:
                // Full detail card: the role name and level come from the fields mRoleName and
                // mRoleLevel, not from mData.
                binder.bindFull(mRoleName, mRoleLevel, mRootView, mData, mGameId);
                bindStats();
                break;
            case 4:
                // Empty card: after the placeholder binding, the four figure views get the literal
                // "0" instead of values read from mData.
                binder.bindPlaceholder(mRootView);
                TextView playNum = (TextView) findViewById(R.id.tgt_myrole_tv_play_num);
                TextView honorPoint = (TextView) findViewById(R.id.tgt_myrole_tv_honor_num);
                TextView gameAge = (TextView) findViewById(R.id.tgt_myrole_tv_game_age);
                TextView charmVal = (TextView) findViewById(R.id.tgt_myrole_tv_charm_num);
                playNum.setText("0");
                honorPoint.setText("0");
                gameAge.setText("0");
                charmVal.setText("0");
                break;
            case 5:
                binder.bindContent(mRootView, mData, mGameId);
                // mShowCircle switches on the circled style. Both circles get the normal circle
                // shape and the two spacer views are shown. The main layout and the webviewtag
                // view are pushed down by margins given in dp and passed through
                // DensityUtils.dp2px.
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

        // Mode 2 is left out because its discover layout is filled only by bindDiscover. Unlisted
        // modes, which do nothing in the switch, still reach this block.
        if (this.mode != 2) {
            // If the guild key is missing, the explicit "" default leaves the text empty.
            String guildName = mData.optString("guild", "");
            ((TextView)findViewById(R.id.tgt_myrole_tv_bangpai)).setText(guildName);

            ImageView serverStatusView = (ImageView) findViewById(R.id.tgt_myrole_iv_server);
            int online = mData.optInt("gameOnline", 0);
            // Only gameOnline equal to 1 selects state_1; 0, a missing key or any other number
            // selects state_2. setImageResource(0) clears the foreground image so the background
            // alone shows the state.
            if (online == 1) {
                serverStatusView.setBackgroundResource(R.drawable.feiche_zone_server_state_1);
                serverStatusView.setImageResource(0);
            } else {
                serverStatusView.setBackgroundResource(R.drawable.feiche_zone_server_state_2);
                serverStatusView.setImageResource(0);
            }
        }

    }

    /**
     * Copies four figure strings from mData into their views, then shows the top gap only on the
     * first card and the bottom gap only on the last. With mCount 3, position 0 gets gaptop,
     * position 2 gets gapbottom and position 1 gets neither; with mCount 1 the single card gets
     * both.
     */
    @Override
    protected void bindStats() {
        String first = mData.optString("first");
        String honor = mData.optString("honor");
        String achievePoint = mData.optString("achievePoint");
        String charm = mData.optString("charm");

        TextView first_tv = (TextView) findViewById(R.id.tgt_myrole_tv_first);
        TextView honor_tv = (TextView) findViewById(R.id.tgt_myrole_tv_honor_num);
        TextView achievePoint_tv = (TextView) findViewById(R.id.tgt_myrole_tv_game_achievePoint);
        TextView charm_tv = (TextView) findViewById(R.id.tgt_myrole_tv_charm_num);

        first_tv.setText(first);
        honor_tv.setText(honor);
        achievePoint_tv.setText(achievePoint);
        charm_tv.setText(charm);

        View gaptop = findViewById(R.id.gaptop);
        View gapbottom = findViewById(R.id.gapbottom);
        // Both gaps are hidden first, so each call decides visibility from the current position
        // and does not keep a state set by an earlier bind.
        gaptop.setVisibility(View.GONE);
        gapbottom.setVisibility(View.GONE);

        if (this.mPosition == 0) {
            gaptop.setVisibility(View.VISIBLE);
        }
        if (this.mPosition == this.mCount - 1) {
            gapbottom.setVisibility(View.VISIBLE);
            // mGapHeight replaces the bottom gap's height only when it is positive; 0 or a
            // negative value keeps the layout's own height.
            if (this.mGapHeight > 0) {
                gapbottom.getLayoutParams().height = this.mGapHeight;
            }
        }
    }
}
