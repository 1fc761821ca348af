/*
 * SwipeRefreshLayout starts a pull only when canChildScrollUp is false, so the override returns
 * true to block the refresh.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * The pull-to-reload of an open-black room: it starts only while the message list is at its top
 * and neither the emoji nor the picture panel is open.
 */
public class OpenBlackSwipeRefreshLayout extends SwipeRefreshLayout {
    private ListView listView;
    private View liveChatView;
    private View emojiView;
    private View recentImageView;

    public OpenBlackSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setLiveChatView(View liveChatView) {
        this.liveChatView = liveChatView;
    }

    public void setEmojiView(View emojiView) {
        this.emojiView = emojiView;
    }

    public void setRecentImageView(View recentImageView) {
        this.recentImageView = recentImageView;
    }

    @Override
    public boolean canChildScrollUp() {
        // The emoji and picture panels count as open only when VISIBLE themselves, while the chat
        // view must be shown along with all its ancestors; a chat view that was never set also
        // blocks.
        if (isShown(emojiView) || isShown(recentImageView) || liveChatView == null || !liveChatView.isShown()) {
            return true;
        }
        // A null or empty list allows the pull; otherwise it is blocked unless the first item is
        // at position 0 and its top is at or below the top padding.
        return listView != null && listView.getChildCount() > 0
                && (listView.getFirstVisiblePosition() > 0 || listView.getChildAt(0).getTop() < listView.getPaddingTop());
    }

    private static boolean isShown(View view) {
        return view != null && view.getVisibility() == VISIBLE;
    }
}
