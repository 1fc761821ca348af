/*
 * A long press on a text message opens a ChatActionPopup for the MsgInfo held in the pressed
 * view's tag, shown at that view.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.model.MsgInfo;

class TextRightLongClickListener implements View.OnLongClickListener {

    @Override
    public boolean onLongClick(final View v) {
        // True is returned even when the view or tag does not qualify, so the long press is always
        // consumed and no click follows it.
        if(v == null || !(v instanceof TextView) || v.getTag() == null|| !(v.getTag() instanceof MsgInfo)) {
            return true;
        }
        TextView textView = (TextView)v;
        MsgInfo msg = (MsgInfo)v.getTag();
        (new ChatActionPopup(itemView.getContext(), msg)).showAt(textView);
        return true;
    }

    TextRightLongClickListener(TextRightChatItemView chatItemView) {
        super();
        itemView = chatItemView;
    }

    final TextRightChatItemView itemView;
}
