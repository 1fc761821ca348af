package com.tencent.gamehelper.ui.chat;

import android.view.View;

/**
 * The owner gives the open-black room up: leaving closes it.
 */
class CloseRoomConfirmListener implements View.OnClickListener {
    private final OpenBlackChatFragment fragment;

    CloseRoomConfirmListener(OpenBlackChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closeType = 0;
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
