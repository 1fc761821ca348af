/*
 * Loads the next page of normal comments when the list is scrolled so that its last item is
 * visible, unless a refresh or a page request is already running.
 */
package com.tencent.gamehelper.ui.information;

import android.view.View;
import android.widget.AbsListView;

import com.tencent.gamehelper.util.NetworkUtil;

class CommentScrollListener implements AbsListView.OnScrollListener
{
	final InformationCommentActivity activity;

	CommentScrollListener( InformationCommentActivity commentActivity)
	{
		activity = commentActivity;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Only the last-item position is checked, and the scrollState value is never read.
		if (view.getLastVisiblePosition() >= activity.commentAdapter
				.getCount() - 1) {
			if ((activity.normalComments.size() <= 0 || !activity.noMoreData)
					&& !activity.refreshLayout.isRefreshing()
					&& !activity.unusedFlag)
				if (activity.replaceNextLoad) {
					// When replaceNextLoad is set, the activity's loadNormalComments is called
					// instead of the network path below.
					activity.loadNormalComments();
				} else {
					if (!NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
						activity.refreshLayout.setRefreshing(false);
						// Setting noMoreData stops further scroll loads while comments are shown,
						// until something resets it.
						activity.noMoreData = true;
						activity.showToast("网络不可用，请检查网络");
						return;
					}
					// Marks a request as running; CommentCallback clears it when tag 100 succeeds
					// or fails.
					activity.unusedFlag = true;
					activity.noMoreData = false;
					activity.loadingView.setVisibility(View.VISIBLE);
					// Example: pageIndex 1 becomes 2 before the request, so the request asks for
					// the second page.
					activity.pageIndex = (1 + activity.pageIndex);
					activity.requestNormalComments();
				}
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}
}
