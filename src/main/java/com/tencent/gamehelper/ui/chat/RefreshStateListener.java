/*
 * After a history load, once no more messages remain, hides the list's refresh frame and progress
 * bar and clears refreshHeaderShown. When more messages remain, it changes nothing.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.View;
import com.tencent.gamehelper.R;

class RefreshStateListener implements LoadCallback {
    final ChatActivity activity;

    RefreshStateListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override // com.tencent.gamehelper.ui.chat.LoadCallback
    public void onLoaded(boolean noMore) {
        if (noMore) {
            this.activity.refreshHeaderShown = false;
            this.activity.listView.findViewById(R.id.chat_refresh_frame).setVisibility(View.GONE);
            this.activity.listView.findViewById(R.id.chat_refresh_progressbar).setVisibility(View.GONE);
        }
    }
}
