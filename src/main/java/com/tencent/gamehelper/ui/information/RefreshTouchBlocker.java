package com.tencent.gamehelper.ui.information;

import android.view.MotionEvent;
import android.view.View;

class RefreshTouchBlocker implements View.OnTouchListener {
    final InformationFragment fragment;

    RefreshTouchBlocker(InformationFragment paramInformationFragment) {
        this.fragment = paramInformationFragment;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        return this.fragment.swipeRefresh.isRefreshing();
    }
}
