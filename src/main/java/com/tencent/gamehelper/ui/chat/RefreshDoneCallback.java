package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.R;

class RefreshDoneCallback implements LoadCallback {
    final ChatScrollListener scrollListener;

    RefreshDoneCallback(ChatScrollListener chatScrollListener) {
        this.scrollListener = chatScrollListener;
    }

    @Override
    public void onLoaded(boolean isSuccess) {
        scrollListener.activity.loading = false;
        if (isSuccess) {
            scrollListener.activity.refreshHeaderShown = false;
            scrollListener.activity.listView.findViewById(R.id.chat_refresh_frame).setVisibility(8);
            scrollListener.activity.listView.findViewById(R.id.chat_refresh_progressbar).setVisibility(8);
        }
    }
}
