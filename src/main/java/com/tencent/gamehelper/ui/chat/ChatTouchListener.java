/*
 * Hides the emoji panel and the soft keyboard whenever the view it is attached to is touched.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ChatTouchListener implements View.OnTouchListener {
    final ChatActivity activity;

    ChatTouchListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.emojiView.setVisibility(View.GONE);
        // Any exception from the input method service is swallowed, so touch handling carries on.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
        // Returning false leaves the event unconsumed, so the touched view still scrolls or clicks
        // as usual.
        return false;
    }
}
