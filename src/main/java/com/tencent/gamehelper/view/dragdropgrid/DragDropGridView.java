/*
 * Lays children out row-major in square cells whose side is the width divided by the adapter's
 * column count, and reorders them by moving the child views themselves. A long press on a
 * draggable cell stores it in dragView; from then on onInterceptTouchEvent claims the gesture,
 * onTouchEvent makes the cell follow the finger and swaps it with any draggable cell it passes
 * over, and release or cancel ends the drag before handing the cell to the touch listener.
 * getItems reads the tags back in child order, so it reflects every swap.
 */
package com.tencent.gamehelper.view.dragdropgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of square cells built from a DragDropAdapter. Each cell's tag is its item. A tap goes to the
 * icon click listener; while editable, a long press picks a cell up, moving it over another cell
 * swaps their places, and on release the icon touch listener gets the dropped cell.
 */
public class DragDropGridView extends ViewGroup {
    private DragDropAdapter adapter;
    private View.OnClickListener iconClickListener;
    private View.OnTouchListener iconTouchListener;
    private boolean editable;
    /**
     * Non-null only from an accepted long press until the gesture ends or the cells are rebuilt;
     * every touch path checks it to know whether a drag is on.
     */
    private View dragView;
    /**
     * Finger origin for the drag offset: set on each ACTION_DOWN and moved to the finger after
     * each swap.
     */
    private float downX;
    private float downY;

    public DragDropGridView(Context context) {
        super(context);
    }

    public DragDropGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragDropGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDragDropAdapter(DragDropAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnIconClickListener(View.OnClickListener listener) {
        this.iconClickListener = listener;
    }

    public void setOnIconTouchListener(View.OnTouchListener listener) {
        this.iconTouchListener = listener;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Rebuilds every cell from the adapter.
     */
    public void refreshViews() {
        removeAllViews();
        dragView = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i);
            view.setTag(adapter.getItem(i));
            view.setOnClickListener(iconClickListener);
            // Every cell gets the long-click listener; the editable and add-button checks run at
            // press time, so setEditable takes effect without a rebuild.
            view.setOnLongClickListener(longClickListener);
            addView(view);
        }
    }

    /**
     * The items in the order the cells now stand.
     */
    public List<Object> getItems() {
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < getChildCount(); i++) {
            items.add(getChildAt(i).getTag());
        }
        return items;
    }

    /**
     * Position of the cell being dragged, or -1.
     */
    public int getDragIndex() {
        return dragView == null ? -1 : indexOfChild(dragView);
    }

    public boolean canDrag(View view) {
        return editable && !adapter.isAddButton(view);
    }

    private final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if (!canDrag(view)) {
                return false;
            }
            dragView = view;
            dragView.setAlpha(0.6f);
            if (getParent() != null) {
                // Keeps a scrolling parent from taking the gesture away once the drag has begun.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        // Down is recorded on every gesture because the long press fires mid-gesture; once
        // dragView is set the grid claims the remaining events, which then reach onTouchEvent.
        return dragView != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragView.setTranslationX(event.getX() - downX);
                dragView.setTranslationY(event.getY() - downY);
                // Hit-testing uses the cells' laid-out bounds, not their translation, so hovering
                // over the dragged cell's own slot finds that cell and is skipped.
                View target = findCellAt(event.getX(), event.getY());
                if (target != null && target != dragView && canDrag(target)) {
                    swapCells(dragView, target);
                    // After the swap the next layout puts the cell in the target's slot, so its
                    // offset is zeroed and measured afresh from the current finger position.
                    dragView.setTranslationX(0);
                    dragView.setTranslationY(0);
                    downX = event.getX();
                    downY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                View dropped = dragView;
                dropped.setTranslationX(0);
                dropped.setTranslationY(0);
                dropped.setAlpha(1f);
                // Cleared before the listener runs, so getDragIndex already returns -1 inside it.
                dragView = null;
                if (iconTouchListener != null) {
                    iconTouchListener.onTouch(dropped, event);
                }
                return true;
            default:
                return true;
        }
    }

    private View findCellAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    private void swapCells(View first, View second) {
        // Example: cells 2 and 5. Index 5 is detached first so index 2 still names the same child;
        // then the view from 5 is attached at 2 and the view from 2 at 5, leaving every other
        // child where it was.
        int low = Math.min(indexOfChild(first), indexOfChild(second));
        int high = Math.max(indexOfChild(first), indexOfChild(second));
        View lowView = getChildAt(low);
        View highView = getChildAt(high);
        detachViewFromParent(high);
        detachViewFromParent(low);
        attachViewToParent(highView, low, highView.getLayoutParams());
        attachViewToParent(lowView, high, lowView.getLayoutParams());
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int columns = adapter == null ? 1 : adapter.getColumnCount();
        int cell = width / columns;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Rows round up: 10 cells in 4 columns on a 1080 px width give cells of 270 px and 3 rows,
        // 810 px tall.
        int rows = (getChildCount() + columns - 1) / columns;
        setMeasuredDimension(width, rows * cell);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = adapter == null ? 1 : adapter.getColumnCount();
        int cell = (r - l) / columns;
        for (int i = 0; i < getChildCount(); i++) {
            int left = (i % columns) * cell;
            int top = (i / columns) * cell;
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
