/*
 * Click handler that only calls the fragment's startGame; it holds no state and checks nothing
 * itself.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.View;

/**
 * The owner starts the open-black room's game.
 */
class OpenRoomClickListener implements View.OnClickListener {
    private final OpenBlackChatFragment fragment;

    OpenRoomClickListener(OpenBlackChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startGame();
    }
}
