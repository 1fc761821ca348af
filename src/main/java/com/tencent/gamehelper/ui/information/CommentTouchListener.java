/*
 * Touch listener that takes every touch on its view while the activity's refresh layout is
 * refreshing, and lets touches through at other times.
 */
package com.tencent.gamehelper.ui.information;

import android.view.MotionEvent;
import android.view.View;

class CommentTouchListener implements android.view.View.OnTouchListener
{
	final InformationCommentActivity activity;

	CommentTouchListener( InformationCommentActivity commentActivity)
	{
		activity = commentActivity;
	}

	public boolean onTouch(View view, MotionEvent event)
	{
		// Returning true marks the event as handled.
		return activity.refreshLayout.isRefreshing();
	}
}
