package com.tencent.gamehelper.ui.chat;

import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.feedback.OnWheelChangedListener;
import com.tencent.gamehelper.feedback.WheelView;

class MessageWheelScrollListener implements OnWheelChangedListener {

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue is the new wheel index. Every cached row gets the normal color before row
        // newValue gets the selected color, so only one row stays highlighted.
        View[] views = wheelAdapter.getItemViews();
        for(View itemView : views) {
            ((TextView)itemView).setTextColor(normalColor);
        }
        ((TextView)views[newValue]).setTextColor(selectedColor);
        wheelAdapter.setSelectedIndex(newValue);
    }

    MessageWheelScrollListener(ChatActionPopup popup, 
            WheelItemAdapter itemAdapter, int normalTextColor, int selectedTextColor) {
        super();
        owner = popup;
        wheelAdapter = itemAdapter;
        normalColor = normalTextColor;
        selectedColor = selectedTextColor;
    }

    final ChatActionPopup owner;
    private final int normalColor;
    private final int selectedColor;
    private final WheelItemAdapter wheelAdapter;
}
