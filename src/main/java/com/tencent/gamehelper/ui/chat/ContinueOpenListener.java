package com.tencent.gamehelper.ui.chat;

import android.view.View;

/**
 * The owner leaves the screen but keeps the open-black room open.
 */
class ContinueOpenListener implements View.OnClickListener {
    private final OpenBlackChatFragment fragment;

    ContinueOpenListener(OpenBlackChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closeType = 1;
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
