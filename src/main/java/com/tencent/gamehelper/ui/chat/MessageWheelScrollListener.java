package com.tencent.gamehelper.ui.chat;

import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.feedback.OnWheelChangedListener;
import com.tencent.gamehelper.feedback.WheelView;

class MessageWheelScrollListener implements OnWheelChangedListener {

    @Override
    public void onChanged(WheelView wheelview, int i, int j) {
        // j is the new wheel index. Every cached row gets the normal color before row j gets the
        // selected color, so only one row stays highlighted.
        View[] views = wheelAdapter.getItemViews();
        for(View view1 : views) {
            ((TextView)view1).setTextColor(normalColor);
        }
        ((TextView)views[j]).setTextColor(selectedColor);
        wheelAdapter.setSelectedIndex(j);
    }

    MessageWheelScrollListener(ChatActionPopup chataction, 
            WheelItemAdapter wheelitemadapter, int i, int j) {
        super();
        owner = chataction;
        wheelAdapter = wheelitemadapter;
        normalColor = i;
        selectedColor = j;
    }

    final ChatActionPopup owner;
    private final int normalColor;
    private final int selectedColor;
    private final WheelItemAdapter wheelAdapter;
}
