/*
 * Runnable that updates the role-card area of SlideMenuContentFragment's view. With an empty or
 * null string, it hides the card area and shows the progress indicator. Otherwise it builds a
 * BaseRoleCardView for the current game from the string, replaces any earlier card and shows the
 * area. It touches views, so it must run on the UI thread, and it needs fragment.currentGame set.
 */
package com.tencent.gamehelper.ui.main;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.account.BaseRoleCardView;
import com.tencent.gamehelper.utils.DensityUtils;

class RoleCardUpdater
    implements Runnable
{
    final SlideMenuContentFragment fragment;
    private final String gameRoleId;

    RoleCardUpdater(SlideMenuContentFragment contentFragment, String json)
    {
        fragment = contentFragment;
        gameRoleId = json;
    }

    public void run()
    {
        // The view is null when the fragment has no view yet or no longer has one; the update is
        // then dropped.
        if (fragment.getView() == null)
        {
            return;
        }
        fragment.getView().findViewById(R.id.add_main_role).setVisibility(View.INVISIBLE);
        if (TextUtils.isEmpty(gameRoleId))
        {
            fragment.getView().findViewById(R.id.role_frame_content).setVisibility(View.INVISIBLE);
            fragment.roleFrameProgress.setVisibility(View.VISIBLE);
            return;
        }
        fragment.getView().findViewById(R.id.role_frame_content).setOnClickListener(fragment.clickListener);
        fragment.getView().findViewById(R.id.role_frame_content).setVisibility(View.VISIBLE);
        fragment.roleFrameProgress.setVisibility(View.INVISIBLE);
        ViewGroup cardFrame = (ViewGroup)fragment.getView().findViewById(R.id.role_frame_content);
        BaseRoleCardView cardView = BaseRoleCardView.createCardWithStyle(fragment.currentGame.f_gameId, 0, fragment.getActivity());
        cardView.setRoleData(gameRoleId, fragment.currentGame.f_gameId, 1, 0);
        // Clearing first keeps at most one card in the frame across repeated runs.
        if (cardFrame.getChildCount() > 0)
        {
            cardFrame.removeAllViews();
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 17 is Gravity.CENTER, which centres the card in the frame.
        params.gravity = 17;
        params.leftMargin = DensityUtils.dpToPx(fragment.getActivity(), 15);
        cardView.setLayoutParams(params);
        cardFrame.addView(cardView);
    }
}
