/*
 * When the wheel stops scrolling, recolors the cached item views so only the row at the wheel's
 * current index shows the selected color, then records that index in the adapter.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.feedback.OnWheelScrollListener;
import com.tencent.gamehelper.feedback.WheelView;

class MessageWheelListener implements OnWheelScrollListener {

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        int currentIndex = wheelView.getCurrentItem();
        View[] views = adapter.getItemViews();
        // Resets every cached row first; slots for rows the adapter has not built are still null,
        // so this loop needs all rows to have been created.
        for(View itemView : views) {
            ((TextView)itemView).setTextColor(normalColor);
        }
        ((TextView)views[currentIndex]).setTextColor(selectedColor);
        // Storing the index lets the adapter color that row red when it builds it for the first
        // time.
        adapter.setSelectedIndex(currentIndex);
    }

    MessageWheelListener(ChatActionPopup popup, WheelView wheel, 
            WheelItemAdapter itemAdapter, int normalTextColor, int selectedTextColor) {
        super();
        owner = popup;
        wheelView = wheel;
        adapter = itemAdapter;
        normalColor = normalTextColor;
        selectedColor = selectedTextColor;
    }

    final ChatActionPopup owner;
    private final WheelItemAdapter adapter;
    private final int normalColor;
    private final WheelView wheelView;
    private final int selectedColor;
}
