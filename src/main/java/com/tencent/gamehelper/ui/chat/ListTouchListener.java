package com.tencent.gamehelper.ui.chat;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.gamehelper.utils.KeyboardUtil;

/**
 * Touching the message list closes the panels and the keyboard; the list still scrolls.
 */
class ListTouchListener implements View.OnTouchListener {
    private final OpenBlackChatFragment fragment;

    ListTouchListener(OpenBlackChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.hideAllPanels();
        KeyboardUtil.hideKeyboard(fragment.msgInput);
        return false;
    }
}
