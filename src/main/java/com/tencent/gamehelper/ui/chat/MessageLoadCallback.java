package com.tencent.gamehelper.ui.chat;

import android.view.View;

import com.tencent.gamehelper.R;

/**
 * After the first messages of the open-black room are shown: with no older ones, the refresh
 * header goes away.
 */
class MessageLoadCallback implements LoadCallback {
    private final OpenBlackChatFragment fragment;

    MessageLoadCallback(OpenBlackChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(boolean noMore) {
        if (noMore) {
            fragment.headerVisible = false;
            fragment.msgListView.findViewById(R.id.chat_refresh_frame).setVisibility(View.GONE);
            fragment.msgListView.findViewById(R.id.chat_refresh_progressbar).setVisibility(View.GONE);
        }
    }
}
