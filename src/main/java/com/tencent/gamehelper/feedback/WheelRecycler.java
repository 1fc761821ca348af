package com.tencent.gamehelper.feedback;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the item views a WheelView takes off its items layout, so they can be reused: views of
 * items and views of the empty places outside the items are kept apart.
 */
public class WheelRecycler {
    private List items;
    private List emptyItems;
    private WheelView wheel;

    public WheelRecycler(WheelView wheel) {
        this.wheel = wheel;
    }

    /**
     * Removes from layout, whose first child shows item firstItem, every child outside range and
     * keeps it. Returns the item index the first remaining child shows.
     */
    public int recycleItems(LinearLayout layout, int firstItem, ItemsRange range) {
        int index = firstItem;
        for (int i = 0; i < layout.getChildCount();) {
            if (!range.contains(index)) {
                recycleView(layout.getChildAt(i), index);
                layout.removeViewAt(i);
                if (i == 0) {
                    firstItem++;
                }
            } else {
                i++;
            }
            index++;
        }
        return firstItem;
    }

    /**
     * A kept item view, or null.
     */
    public View getItem() {
        return getCachedView(items);
    }

    /**
     * A kept empty-place view, or null.
     */
    public View getEmptyItem() {
        return getCachedView(emptyItems);
    }

    public void clearAll() {
        if (items != null) {
            items.clear();
        }
        if (emptyItems != null) {
            emptyItems.clear();
        }
    }

    private void recycleView(View view, int index) {
        int count = wheel.getAdapter().getItemsCount();
        if ((index < 0 || index >= count) && !wheel.isCyclic()) {
            emptyItems = addView(view, emptyItems);
        } else {
            items = addView(view, items);
        }
    }

    private List addView(View view, List cache) {
        if (cache == null) {
            cache = new LinkedList();
        }
        cache.add(view);
        return cache;
    }

    private View getCachedView(List cache) {
        if (cache != null && cache.size() > 0) {
            return (View) cache.remove(0);
        }
        return null;
    }
}
