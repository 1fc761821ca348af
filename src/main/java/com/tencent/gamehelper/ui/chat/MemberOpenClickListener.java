/*
 * Click handler that passes the fragment's game item, role and sponsorGameData straight to the
 * static launchGame, with no server request first.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.View;

/**
 * A seated member joins the game the room offers.
 */
class MemberOpenClickListener implements View.OnClickListener {
    private final OpenBlackChatFragment fragment;

    MemberOpenClickListener(OpenBlackChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        OpenBlackChatFragment.launchGame(fragment.getActivity(), fragment.gameItem, fragment.role, fragment.sponsorGameData);
    }
}
