/*
 * On a long press of a view tagged with a MsgInfo, puts "@" and the sender's role name at the very
 * start of the input, not at the cursor, and opens the soft keyboard.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.View;

import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.util.SystemUtils;

class MentionLongClickListener implements View.OnLongClickListener {
    final ChatActivity activity;

    MentionLongClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public boolean onLongClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof MsgInfo) {
            MsgInfo msgInfo = (MsgInfo) tag;
            activity.inputEditText.getText().insert(0, "@" + msgInfo.f_fromRoleName);
            SystemUtils.toggleSoftKeyboard(activity, true);
        }
        // Always returns true, so the long press is consumed even when the tag is not a MsgInfo.
        return true;
    }
}
