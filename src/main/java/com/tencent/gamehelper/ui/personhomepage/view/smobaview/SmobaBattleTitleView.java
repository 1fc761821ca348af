/*
 * Sets up the title bar of the recent-games section from rootView's RoleModel: a win or loss
 * streak badge, a moment icon and a match-hidden toggle. bindView caches streakView for
 * updateStreakView and attaches this class as the click listener. onClick picks an action by view
 * id. The moment icon opens InfoActivity and writes the role id back into rootView's MomentState;
 * the toggle opens MatchSettingActivity with the role's hidden state and tip texts.
 */
package com.tencent.gamehelper.ui.personhomepage.view.smobaview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.ui.information.InfoActivity;
import com.tencent.gamehelper.ui.personhomepage.MatchSettingActivity;
import com.tencent.gamehelper.ui.personhomepage.entity.MomentState;
import com.tencent.gamehelper.ui.personhomepage.view.BaseBattleTitleView;
import com.tencent.gamehelper.util.ViewFinder;

public class SmobaBattleTitleView extends BaseBattleTitleView implements View.OnClickListener {
    private TextView streakView;

    public SmobaBattleTitleView(Context context, int index, ViewGroup rootView) {
        super(context, index, rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.smoba_recent_game_title_layout;
    }

    @Override
    public void bindView(View view) {
        // streakView is kept as a field so updateStreakView can use it; it stays null until
        // bindView runs.
        streakView = (TextView) ViewFinder.findViewCached(view, R.id.smoba_win_fail_streak);
        ImageView momentIcon = (ImageView) ViewFinder.findViewCached(view, R.id.iv_smoba_moment);
        ImageView closeMatchBtn = (ImageView) ViewFinder.findViewCached(view, R.id.open_close_match_btn);
        // The listener is attached even when the button is hidden, and onClick checks
        // canMatchHidden again before acting.
        closeMatchBtn.setOnClickListener(this);

        RoleModel role = rootView.getRoleModel();
        // The toggle appears only when the role allows hiding. Its image reflects the current
        // state: battle_close when hidden, battle_open otherwise.
        if (null != role && role.canMatchHidden) {
            closeMatchBtn.setVisibility(View.VISIBLE);
            if (role.isMatchHidden) {
                closeMatchBtn.setImageResource(R.drawable.battle_close);
            } else {
                closeMatchBtn.setImageResource(R.drawable.battle_open);
            }
        } else {
            closeMatchBtn.setVisibility(View.GONE);
        }

        // When the streak is turned off, the badge is hidden. When it is on but the role is null,
        // the badge keeps its previous state.
        boolean showStreak = rootView.isShowStreak();
        if (!showStreak) {
            streakView.setVisibility(View.GONE);
        }
        if (showStreak && null != role) {
            updateStreakView(role);
        }

        // With a null role the moment icon is not touched, so its visibility and listener stay as
        // they were.
        if (null != role) {
            boolean support = role.moment == 1;
            if (support) {
                momentIcon.setVisibility(View.VISIBLE);
                momentIcon.setOnClickListener(this);
            } else {
                momentIcon.setVisibility(View.GONE);
                momentIcon.setOnClickListener(null);
            }
        }
    }

    /**
     * A win streak takes precedence over a loss streak, and when both counts are zero the badge is
     * hidden.
     */
    private void updateStreakView(RoleModel roleModel) {
        if (null != streakView) {
            if (roleModel.straightWin > 0) {
                streakView.setTextColor(Color.parseColor("#f95a08"));

                // Counts below 10 get a leading space: 3 shows as " 3" and 12 shows as "12".
                if (roleModel.straightWin < 10) {
                    streakView.setText(" " + roleModel.straightWin);
                } else {
                    streakView.setText("" + roleModel.straightWin);
                }
                streakView.setVisibility(View.VISIBLE);
                streakView.setBackgroundResource(R.drawable.win_streak);
            } else if (roleModel.straightLose > 0) {
                streakView.setTextColor(Color.parseColor("#353329"));

                if (roleModel.straightLose < 10) {
                    streakView.setText(" " + roleModel.straightLose);
                } else {
                    streakView.setText("" + roleModel.straightLose);
                }
                streakView.setVisibility(View.VISIBLE);
                streakView.setBackgroundResource(R.drawable.fail_streak);
            } else {
                streakView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_smoba_moment:
                Intent momentIntent = new Intent(context, InfoActivity.class);
                momentIntent.putExtra("KEY_SMOBA_MOMENT", true);
                MomentState momentState = rootView.getMomentState();
                // If the role is null, the id already stored in MomentState is used. Otherwise the
                // role's id replaces it and the updated state is saved back to rootView before the
                // activity starts.
                long roleId = momentState.roleId;
                RoleModel role = rootView.getRoleModel();
                if (role != null) {
                    momentState.roleId = role.f_roleId;
                    roleId = momentState.roleId;
                    rootView.setMomentState(momentState);
                }
                momentIntent.putExtra("KEY_INFORMATION_ROLE_ID", roleId);
                context.startActivity(momentIntent);
                break;
            case R.id.open_close_match_btn:
                RoleModel roleModel = rootView.getRoleModel();
                // The role is read again at click time, so the settings screen opens only if
                // hiding is still allowed.
                if (null != roleModel && roleModel.canMatchHidden) {
                    // fromOthers is passed as false here, while the hidden-tip views broadcast
                    // FROM_OTHERS as true.
                    openMatchSettings(roleModel.f_roleId, roleModel.isMatchHidden, false, roleModel.openTips, roleModel.closeTips);
                }
                break;
            default:
                break;
        }
    }

    /*
     * 打开对局隐身设置界面
     */
    private void openMatchSettings(long roleId, boolean isMatchHidden, boolean fromOthers, String openTips, String closeTips) {
        // These extra keys are the ones MatchSettingActivity is given. IS_MATCH_HIDDEN, ROLE_ID
        // and FROM_OTHERS match the keys in the ON_MATCH_VISIBLE_CHANGE bundle.
        Intent intent = new Intent(context, MatchSettingActivity.class);
        intent.putExtra("IS_MATCH_HIDDEN", isMatchHidden);
        intent.putExtra("ROLE_ID", roleId);
        intent.putExtra("FROM_OTHERS", fromOthers);
        intent.putExtra("OPEN_TIPS", openTips);
        intent.putExtra("CLOSE_TIPS", closeTips);
        context.startActivity(intent);
    }
}
