package com.tencent.gamehelper.view.xswiperefreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A SwipeRefreshLayout that honours requestDisallowInterceptTouchEvent, which the support
 * library's version ignores: once a child asks, the rest of that gesture is left to the child.
 */
public class XSwipeRefreshLayout extends SwipeRefreshLayout {
    private boolean disallowIntercept;

    public XSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            disallowIntercept = false;
        }
        return !disallowIntercept && super.onInterceptTouchEvent(ev);
    }
}
