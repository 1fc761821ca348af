/*
 * Empties the system clipboard text on every touch of the view it is attached to, and returns
 * false so the touch still reaches the view's normal handling.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.MotionEvent;
import android.view.View;

class ClipboardClearTouchListener implements View.OnTouchListener {
    final ChatActivity activity;

    ClipboardClearTouchListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        try {
            ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText("");
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
