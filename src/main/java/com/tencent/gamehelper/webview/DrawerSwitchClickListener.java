/*
 * Click handler that hides and disables an overlay view and unlocks the drawer when one was given.
 * It then fires the toolbar's switch_account view as if the user had tapped it.
 */
package com.tencent.gamehelper.webview;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.tencent.gamehelper.R;

class DrawerSwitchClickListener implements View.OnClickListener {

    private final View overlay;
    private final DrawerLayout drawer;
    final WebViewFragment fragment;

    DrawerSwitchClickListener(WebViewFragment fragment, View overlay, DrawerLayout drawer) {
        this.fragment = fragment;
        this.overlay = overlay;
        this.drawer = drawer;
    }

    @Override
    public void onClick(View v) {
        overlay.setVisibility(View.GONE);
        overlay.setClickable(false);

        if (drawer != null) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        // performClick runs whatever listener switch_account has, so the outcome of this click
        // depends on that listener.
        fragment.toolbarView.findViewById(R.id.switch_account).performClick();
    }

}
