/*
 * Consumes every touch on the view while the fragment's swipe refresh is running, so the view
 * ignores input until refreshing ends.
 */
package com.tencent.gamehelper.ui.information;

import android.view.MotionEvent;
import android.view.View;

class RefreshTouchBlocker implements View.OnTouchListener {
    final InformationFragment fragment;

    RefreshTouchBlocker(InformationFragment informationFragment) {
        this.fragment = informationFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return this.fragment.swipeRefresh.isRefreshing();
    }
}
