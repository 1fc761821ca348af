/*
 * Handles clicks on the guide pages' btn_guide button when the guide is shown inside a
 * MainActivity. It hides the guide frame, removes the guide fragment, unlocks the navigation
 * drawer and then starts the activity's delayed startup after 500 ms.
 */
package com.tencent.gamehelper.ui.main;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.tencent.gamehelper.R;

class GuideButtonClickListener implements View.OnClickListener {

    final GuidePagerAdapter adapter;

    GuideButtonClickListener(GuidePagerAdapter adapter_) {
        adapter = adapter_;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_guide:
                Activity activity = adapter.guideFragment.getActivity();
                // Only a MainActivity has the guide frame and drawer used below, so a detached
                // fragment or any other host activity leaves everything unchanged.
                if (activity == null || !(activity instanceof MainActivity)) {
                    break;
                }

                MainActivity mainActivity = (MainActivity) activity;
                View guideFrame = activity.findViewById(R.id.main_guide_frame);
                if (guideFrame != null) {
                    guideFrame.setVisibility(View.GONE);
                }
                // State loss is allowed, so the removal still commits when the activity has
                // already saved its state.
                mainActivity.getSupportFragmentManager().beginTransaction().remove(adapter.guideFragment).commitAllowingStateLoss();

                DrawerLayout drawerLayout = (DrawerLayout) adapter.guideFragment.getActivity().findViewById(R.id.drawer_layout);
                // The drawer is unlocked only after the guide is gone, so it cannot be pulled open
                // over the guide.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

                mainActivity.delayedStart(500);

                break;
            default:
                break;
        }
    }
}
