/*
 * Drives two behaviours from list scrolling. When the refresh header is shown and the list sits at
 * its very top, it asks the chat manager for older messages. Otherwise it counts down the unread
 * badge as the last visible row passes the first unread message. The activity's loading flag is
 * set here and cleared by RefreshDoneCallback, so only one history load is in flight at a time.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.View;
import android.widget.AbsListView;

import java.util.Iterator;
import java.util.List;

class ChatScrollListener implements AbsListView.OnScrollListener {
    final ChatActivity activity;

    ChatScrollListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int view) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The list is at its top when the first position is 0 and the first child's top edge is at
        // or below the list's top edge.
        if (activity.refreshHeaderShown && view != null && view.getCount() > 0 && view.getChildCount() > 0 && view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= 0 && !activity.loading) {
            // 下拉自动加载历史
            activity.loading = true;
            int firstVisiblePos = 0;
            try {
                // The top offset of the third visible child is passed with the load request; with
                // fewer than three children the caught exception leaves it at 0.
                firstVisiblePos = view.getChildAt(2).getTop();
            } catch (Exception e2) {
            }
            activity.chatManager.loadMore(new RefreshDoneCallback(this), firstVisiblePos);
        } else if (activity.chatManager.getMessageItems().size() > 0) {
            // The -1 and +1 cancel, giving the index of the first unread item; e.g. 20 items and 3
            // unread give 17, and a last visible position of 18 then marks item 17 and drops the
            // count to 2.
            int oldPos = activity.chatManager.getMessageItems().size() - activity.unreadCount - 1 + 1;
            int nowPos = activity.listView.getLastVisiblePosition();
            // Only one unread item is counted per scroll callback, however far the list has moved.
            if (nowPos > oldPos) {
                List list = activity.chatManager.getMessageItems();
                ((ChatItem) list.get(nowPos - 1)).showTime = true;
                activity.unreadCount--;
                if (activity.unreadCount > 0) {
                    if (activity.unreadCount > 99) {
                        activity.msgTipNum.setText("99+");
                    } else {
                        activity.msgTipNum.setText(activity.unreadCount + "");
                    }
                } else {
                    activity.msgTipNum.setVisibility(View.GONE);
                }
            }
            // Once nothing is unread, every item gets showTime set.
            if (activity.unreadCount == 0) {
                Iterator iter = activity.chatManager.getMessageItems().iterator();
                while (iter.hasNext()) {
                    ((ChatItem) iter.next()).showTime = true;
                }
            }
        }
    }
}
