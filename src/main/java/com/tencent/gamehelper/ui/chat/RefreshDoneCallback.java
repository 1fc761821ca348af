/*
 * Finishes a history load started by ChatScrollListener. loading is always cleared, so a failed
 * load can be retried by scrolling again. On success the refresh header is hidden and
 * refreshHeaderShown is cleared, so scrolling to the top triggers no further loads.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.View;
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
            scrollListener.activity.listView.findViewById(R.id.chat_refresh_frame).setVisibility(View.GONE);
            scrollListener.activity.listView.findViewById(R.id.chat_refresh_progressbar).setVisibility(View.GONE);
        }
    }
}
