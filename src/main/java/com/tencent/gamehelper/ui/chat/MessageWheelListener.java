package com.tencent.gamehelper.ui.chat;

import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.feedback.OnWheelScrollListener;
import com.tencent.gamehelper.feedback.WheelView;

class MessageWheelListener implements OnWheelScrollListener {

    /**
     * Nothing needs to happen when scrolling starts.
     */
    @Override
    public void onScrollingStarted(WheelView wheelview) {
    }

    @Override
    public void onScrollingFinished(WheelView wheelview) {
        // Recolors from the wheel's settled item once scrolling stops. The highlight and the
        // adapter's selected index then follow where the wheel came to rest, with every other
        // cached row set to the normal color.
        int i = wheelView.getCurrentItem();
        View[] views = adapter.getItemViews();
        for(View view1 : views) {
            ((TextView)view1).setTextColor(normalColor);
        }
        ((TextView)views[i]).setTextColor(selectedColor);
        adapter.setSelectedIndex(i);
    }

    MessageWheelListener(ChatActionPopup chataction, WheelView wheelview, 
            WheelItemAdapter wheelitemadapter, int i, int j) {
        super();
        owner = chataction;
        wheelView = wheelview;
        adapter = wheelitemadapter;
        normalColor = i;
        selectedColor = j;
    }

    final ChatActionPopup owner;
    private final WheelItemAdapter adapter;
    private final int normalColor;
    private final WheelView wheelView;
    private final int selectedColor;
}
