/*
 * Click handler that reloads the normal comment list from the first page and shows the empty
 * view's loading state.
 */
package com.tencent.gamehelper.ui.information;

import android.view.View;

class CommentReloadClickListener implements View.OnClickListener
{
	final InformationCommentActivity activity;

	CommentReloadClickListener(InformationCommentActivity commentActivity)
	{
		activity = commentActivity;
	}

	public void onClick(View view)
	{
		// Resetting to page 1 must come before the request, so that the request asks for the first
		// page.
		activity.pageIndex = 1;
		activity.requestNormalComments();
		activity.emptyViewHelper.showLoading();
	}
}
