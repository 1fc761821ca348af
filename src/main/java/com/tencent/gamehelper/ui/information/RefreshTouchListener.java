/*
 * Disables swipe-to-refresh while the view is being touched and enables it again on release or
 * cancel; the touch itself is never consumed.
 */
package com.tencent.gamehelper.ui.information;

import android.view.MotionEvent;
import android.view.View;

class RefreshTouchListener implements View.OnTouchListener {
    final InformationFragment fragment;

    RefreshTouchListener(InformationFragment informationFragment) {
        this.fragment = informationFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Every event, including moves, disables refresh first, so only up or cancel turns it back
        // on.
        fragment.swipeRefresh.setEnabled(false);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fragment.swipeRefresh.setEnabled(true);
        }
        return false;
    }
}
