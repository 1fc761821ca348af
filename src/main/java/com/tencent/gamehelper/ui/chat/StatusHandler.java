package com.tencent.gamehelper.ui.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hears the room state the owner picked on the status panel (the message's what: 0 recruiting, 1
 * resting), shows it and closes the panel.
 */
class StatusHandler extends Handler {
    private final OpenBlackChatFragment fragment;

    StatusHandler(OpenBlackChatFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.updateStatusView(msg.what, 0);
        fragment.showStatusView();
    }
}
