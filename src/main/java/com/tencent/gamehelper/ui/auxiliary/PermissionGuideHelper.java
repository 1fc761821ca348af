package com.tencent.gamehelper.ui.auxiliary;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.tencent.game.pluginmanager.accessibility.MyAccessibilityService;
import com.tencent.gamehelper.R;

/**
 * The bar on the helper screen that asks for the helper's accessibility service while it is off;
 * tapping it opens the system's accessibility settings (request code 99, answered in
 * AuxiliaryFragment.onActivityResult). It is checked again each time the screen is shown.
 */
public class PermissionGuideHelper {
    private final AuxiliaryFragment fragment;
    private final View rootView;
    private View guideView;

    public PermissionGuideHelper(AuxiliaryFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    public void initViews() {
        guideView = rootView.findViewById(R.id.permission_guide);
    }

    public void initPermissionState() {
        guideView.setVisibility(MyAccessibilityService.isServiceEnabled(fragment.getActivity()) ? View.GONE : View.VISIBLE);
    }

    public void initListeners() {
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), 99);
            }
        });
    }

    /**
     * The state is read again when the screen becomes the one the user sees.
     */
    public void setUserVisible(boolean visible) {
        if (visible) {
            initPermissionState();
        }
    }

    public void onResume(boolean visible) {
        setUserVisible(visible);
    }

    public void onStop() {
    }

    public void onDestroyView() {
        guideView.setOnClickListener(null);
    }
}
