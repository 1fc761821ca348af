package com.tencent.gamehelper.ui.information;

import android.view.MotionEvent;
import android.view.View;

class RefreshTouchListener implements View.OnTouchListener {
    final InformationFragment fragment;

    RefreshTouchListener(InformationFragment paramInformationFragment) {
        this.fragment = paramInformationFragment;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        fragment.swipeRefresh.setEnabled(false);
        switch (paramMotionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fragment.swipeRefresh.setEnabled(true);
        }
        return false;
    }
}
