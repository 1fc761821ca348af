/*
 * A ViewPager meant to sit directly inside an XSwipeRefreshLayout; whenever it handles a touch, it
 * asks that parent to stop intercepting so the refresh gesture does not take over horizontal
 * paging.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.gamehelper.view.xswiperefreshlayout.XSwipeRefreshLayout;

public class ChildViewPager extends ViewPager {

    private boolean touchLocked;

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchLocked = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    // Only the direct parent is checked. Android passes the disallow request up the whole parent
    // chain, and it lasts until the current gesture ends.
    View child = (View) this.getParent();
    if (child instanceof XSwipeRefreshLayout) {
        XSwipeRefreshLayout watof = (XSwipeRefreshLayout) child;
        watof.requestDisallowInterceptTouchEvent(true);
    }
    return super.onTouchEvent(ev);
    }
}
