package com.tencent.gamehelper.ui.chat;

import android.view.View;

/**
 * The owner taps the state of the room while it is resting: the status panel opens.
 */
class StatusOffClickListener implements View.OnClickListener {
    private final OpenBlackChatFragment fragment;

    StatusOffClickListener(OpenBlackChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showStatusView();
    }
}
