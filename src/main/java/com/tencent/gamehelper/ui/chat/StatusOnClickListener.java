package com.tencent.gamehelper.ui.chat;

import android.view.View;

/**
 * The owner taps the state of the room while it is recruiting: the status panel opens.
 */
class StatusOnClickListener implements View.OnClickListener {
    private final OpenBlackChatFragment fragment;

    StatusOnClickListener(OpenBlackChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showStatusView();
    }
}
