/*
 * Stand-in for MeetMe's HorizontalListView (com.meetme.android.horizontallistview), which no
 * registry serves: a small working replacement with the members this app calls.
 */
package com.meetme.android.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * An AdapterView that lays its items out in one row, dividerWidth pixels apart, and scrolls them
 * sideways by dragging and flinging. Every item of the adapter is a child view (the lists here are
 * short). A drag may pull past either end; lifting the finger, or rebound(), springs back.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    /**
     * Hears when the list starts or stops moving.
     */
    public interface OnScrollStateChangedListener {
        enum ScrollState {
            SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL, SCROLL_STATE_FLING
        }

        void onScrollStateChanged(ScrollState scrollState);
    }

    private ListAdapter adapter;
    private int dividerWidth;
    private int currentX;
    private int maxX;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private OnScrollStateChangedListener scrollStateListener;
    private OnScrollStateChangedListener.ScrollState scrollState = OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE;
    private final Rect hitRect = new Rect();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetViews();
        }

        @Override
        public void onInvalidated() {
            resetViews();
        }
    };

    private final Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                getParent().requestDisallowInterceptTouchEvent(true);
                // The offset is not clamped while dragging, so the row can be pulled past either
                // end and only springs back in rebound() on release, unlike the MeetMe list, which
                // stops at the ends and draws an edge glow there.
                currentX += (int) distanceX;
                setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return HorizontalListView.this.onFling(e1, e2, velocityX, velocityY);
            }

            // Only single taps reach the item listeners; a long press is not handled here, unlike
            // the MeetMe list, which passes it to its item long-click listener.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(hitRect);
                    if (hitRect.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        currentX = 0;
        resetViews();
    }

    /**
     * Makes one child per adapter item, then lays them out again.
     */
    private void resetViews() {
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Each item view is built with a null convertView, so no view is ever reused, unlike
            // the MeetMe list, which keeps only the visible items as children and hands views that
            // scrolled off screen back to the adapter for reuse.
            View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
        }
        requestLayout();
        invalidate();
    }

    /**
     * No item is kept selected.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls the item at position to the left edge.
     */
    @Override
    public void setSelection(int position) {
        View child = getChildAt(position);
        if (child != null) {
            scrollTo(child.getLeft() + currentX - getPaddingLeft());
        }
    }

    public void setDividerWidth(int width) {
        dividerWidth = width;
        requestLayout();
    }

    public int getDividerWidth() {
        return dividerWidth;
    }

    /**
     * How many pixels of the row lie left of the view.
     */
    public int getCurrentX() {
        return currentX;
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        scrollStateListener = listener;
    }

    private void setScrollState(OnScrollStateChangedListener.ScrollState state) {
        if (state != scrollState) {
            scrollState = state;
            if (scrollStateListener != null) {
                scrollStateListener.onScrollStateChanged(state);
            }
        }
    }

    /**
     * Scrolls smoothly so that x pixels of the row lie left of the view, kept within the row.
     */
    public void scrollTo(int x) {
        scroller.startScroll(currentX, 0, Math.max(0, Math.min(x, maxX)) - currentX, 0);
        requestLayout();
    }

    /**
     * Springs back when the row has been pulled past either end; does nothing otherwise.
     */
    protected void rebound() {
        int target = Math.max(0, Math.min(currentX, maxX));
        if (target != currentX) {
            scroller.startScroll(currentX, 0, target - currentX, 0);
            requestLayout();
        }
    }

    protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        scroller.fling(currentX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING);
        requestLayout();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            rebound();
            setScrollState(scroller.isFinished() ? OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE
                    : OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingWidth = getPaddingLeft() + getPaddingRight();
        int paddingHeight = getPaddingTop() + getPaddingBottom();
        int rowWidth = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, params.width),
                    getChildMeasureSpec(heightMeasureSpec, paddingHeight, params.height));
            rowWidth += child.getMeasuredWidth() + (i > 0 ? dividerWidth : 0);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(rowWidth + paddingWidth, widthMeasureSpec),
                resolveSize(rowHeight + paddingHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (scroller.computeScrollOffset()) {
            currentX = scroller.getCurrX();
        }
        int x = getPaddingLeft() - currentX;
        int rowWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + dividerWidth;
            rowWidth += child.getMeasuredWidth() + (i > 0 ? dividerWidth : 0);
        }
        maxX = Math.max(0, rowWidth - (right - left - getPaddingLeft() - getPaddingRight()));
        if (!scroller.isFinished()) {
            post(layoutRunnable);
        } else if (scrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING) {
            setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
        }
    }
}
