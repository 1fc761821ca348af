/*
 * A pull-to-refresh container laid over two side-by-side lists. On each touch-down it enables
 * refresh only if the list under the finger is at its very top, and setLocked can turn refresh
 * off. setListViews must be called before the first touch arrives.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 通讯录页面SwipeRefreshLayout，包含两个listview
 *
 */
public class ContactSwipeRefreshLayout extends SwipeRefreshLayout {

    private ListView rightListView;
    private ListView leftListView;
    private boolean disabled;

    public ContactSwipeRefreshLayout(Context context) {
        super(context);
    }

    /**
     * While locked, every dispatched event disables the layout. Unlocking does not re-enable it at
     * once; the next ACTION_DOWN decides.
     */
    public void setLocked(boolean disabled) {
        this.disabled = disabled;
    }

    public ContactSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (disabled) {
            this.setEnabled(false);
        } else {
            // The choice is made only on ACTION_DOWN, so it holds for the whole gesture. An x up
            // to the left list's width means the left list; anything further right means the right
            // list.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (event.getX() <= leftListView.getWidth()) {
                    if (leftListView.getChildCount() > 0) {
                        // At top means the first visible child is adapter position 0 and its top
                        // is not above the list edge, so a top of -12 keeps refresh off. An empty
                        // list counts as at top.
                        boolean enabled = (leftListView.getFirstVisiblePosition() == 0
                                && leftListView.getChildAt(0).getTop() >= 0);
                        this.setEnabled(enabled);
                    } else {
                        this.setEnabled(true);
                    }
                } else {
                    if (rightListView.getChildCount() > 0) {
                        boolean enabled = (rightListView.getFirstVisiblePosition() == 0
                                && rightListView.getChildAt(0).getTop() >= 0);
                        this.setEnabled(enabled);
                    } else {
                        this.setEnabled(true);
                    }
                }
            }
        }

        return super.dispatchTouchEvent(event);
    }

    public void setListViews(ListView leftList, ListView rightList) {
        this.leftListView = leftList;
        this.rightListView = rightList;
    }
}
