package com.tencent.gamehelper.ui.main;

import android.text.TextUtils;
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

    RoleCardUpdater(SlideMenuContentFragment slidemenucontentfragment, String s)
    {
        fragment = slidemenucontentfragment;
        gameRoleId = s;
    }

    public void run()
    {
        // Nothing is updated once the fragment has no view.
        if (fragment.getView() == null)
        {
            return;
        }
        fragment.getView().findViewById(R.id.add_main_role).setVisibility(4);
        // An empty id means there is no main role data yet, so the card is hidden and the progress
        // is shown.
        if (TextUtils.isEmpty(gameRoleId))
        {
            fragment.getView().findViewById(R.id.role_frame_content).setVisibility(4);
            fragment.roleFrameProgress.setVisibility(0);
            return;
        }
        fragment.getView().findViewById(R.id.role_frame_content).setOnClickListener(fragment.clickListener);
        fragment.getView().findViewById(R.id.role_frame_content).setVisibility(0);
        fragment.roleFrameProgress.setVisibility(4);
        ViewGroup viewgroup = (ViewGroup)fragment.getView().findViewById(R.id.role_frame_content);
        BaseRoleCardView baseroleview = BaseRoleCardView.createCardWithStyle(fragment.currentGame.f_gameId, 0, fragment.getActivity());
        baseroleview.setRoleData(gameRoleId, fragment.currentGame.f_gameId, 1, 0);
        // Clears the old card so the frame holds only one.
        if (viewgroup.getChildCount() > 0)
        {
            viewgroup.removeAllViews();
        }
        // Full width and wrapped height, centred by gravity 17, with a 15 dp left margin.
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(-1, -2);
        layoutparams.gravity = 17;
        layoutparams.leftMargin = DensityUtils.dpToPx(fragment.getActivity(), 15);
        baseroleview.setLayoutParams(layoutparams);
        viewgroup.addView(baseroleview);
    }
}
