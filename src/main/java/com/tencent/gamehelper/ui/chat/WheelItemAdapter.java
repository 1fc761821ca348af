package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.feedback.WheelAdapter;

class WheelItemAdapter extends WheelAdapter {

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        View view1 = super.getView(i, view, viewgroup);
        // The selected row is tinted red only the first time it is built. Later rebinds leave the
        // coloring to the wheel listeners.
        if (i == selectedIndex && itemViews[i] == null) {
            ((TextView)view1).setTextColor(owner.context.getResources().getColor(R.color.red));
        }
        // Caches each row's view by its index so the listeners can recolor every row.
        itemViews[i] = view1;
        return view1;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    protected CharSequence getItem(int i) {
        return items[i];
    }

    public void setSelectedIndex(int i) {
        selectedIndex = i;
    }

    public View[] getItemViews() {
        return itemViews;
    }

    /**
     * Allocates one cached view slot per label, so the labels array must not be null.
     */
    protected WheelItemAdapter(ChatActionPopup chataction, Context context, String labels[]) {
        super(context, R.layout.wheel_item, 0);
        owner = chataction;
        // -1 means no row is selected until setSelectedIndex is called.
        selectedIndex = -1;
        setTextViewResourceId(R.id.tv_wheel);
        items = labels;
        itemViews = new View[labels.length];
    }

    final ChatActionPopup owner;
    private View itemViews[];
    private String items[];
    private int selectedIndex;
}
