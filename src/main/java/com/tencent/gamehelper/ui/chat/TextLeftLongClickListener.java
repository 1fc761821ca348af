package com.tencent.gamehelper.ui.chat;

import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.model.MsgInfo;

class TextLeftLongClickListener implements View.OnLongClickListener {

    @Override
    public boolean onLongClick(final View v) {
        // Returns true even when the view is not a TextView tagged with a MsgInfo. The long click
        // is still consumed, just with no popup.
        if(v == null || !(v instanceof TextView) || v.getTag() == null|| !(v.getTag() instanceof MsgInfo)) {
            return true;
        }
        TextView textview = (TextView)v;
        MsgInfo msginfo = (MsgInfo)v.getTag();
        (new ChatActionPopup(itemView.getContext(), msginfo)).showAt(textview);
        return true;
    }

    TextLeftLongClickListener(TextLeftChatItemView textleftchatitemview) {
        super();
        itemView = textleftchatitemview;
    }

    final TextLeftChatItemView itemView;
}
