package com.tencent.gamehelper.feedback;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * What WheelView asks of its adapter: the item count, a view per item, a view for the places
 * outside the items, and data observers.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    /**
     * The view of an item; cachedView is a recycled item view, or null.
     */
    View getItemView(int index, View cachedView, ViewGroup parent);

    /**
     * The view shown where no item is (before the first or after the last of a non-cyclic
     * wheel); null shows nothing there.
     */
    View createItemView(View cachedView, ViewGroup parent);

    void registerObserver(DataSetObserver observer);

    void unregisterObserver(DataSetObserver observer);
}
