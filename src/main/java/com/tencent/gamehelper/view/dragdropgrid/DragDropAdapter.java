package com.tencent.gamehelper.view.dragdropgrid;

import android.view.View;

/**
 * Supplies the cells of a DragDropGridView: their count, views, items and column count, and tells
 * which cell is the add button (it stays in place and cannot be dragged).
 */
public interface DragDropAdapter {
    int getCount();

    View getView(int position);

    int getColumnCount();

    Object getItem(int position);

    boolean isAddButton(View view);
}
