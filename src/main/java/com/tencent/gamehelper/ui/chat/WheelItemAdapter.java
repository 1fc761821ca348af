/*
 * Wheel adapter over a fixed array of labels that keeps the last view built for each index, so the
 * wheel listeners can recolor rows. selectedIndex starts at -1, which matches no row, until
 * setSelectedIndex is called.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.feedback.WheelAdapter;

class WheelItemAdapter extends WheelAdapter {

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        View itemView = super.getView(index, convertView, parent);
        // Red is applied only the first time a row is built for the selected index; a later build
        // of that index keeps the color its view already has.
        if (index == selectedIndex && itemViews[index] == null) {
            ((TextView)itemView).setTextColor(owner.context.getResources().getColor(R.color.red));
        }
        // The slot is overwritten on each build, so it always holds the newest view for that
        // index.
        itemViews[index] = itemView;
        return itemView;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    protected CharSequence getItem(int index) {
        return items[index];
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public View[] getItemViews() {
        return itemViews;
    }

    protected WheelItemAdapter(ChatActionPopup popup, Context context, String labels[]) {
        super(context, R.layout.wheel_item, 0);
        owner = popup;
        selectedIndex = -1;
        setTextViewResourceId(R.id.tv_wheel);
        items = labels;
        // One slot per label, each null until getView builds that row.
        itemViews = new View[labels.length];
    }

    final ChatActionPopup owner;
    private View itemViews[];
    private String items[];
    private int selectedIndex;
}
