package com.tencent.gamehelper.ui.information;

import android.view.MotionEvent;
import android.view.View;

class CommentTouchListener implements android.view.View.OnTouchListener
{
	final InformationCommentActivity activity;

	CommentTouchListener( InformationCommentActivity informationcommentactivity)
	{
		activity = informationcommentactivity;
	}

	public boolean onTouch(View view, MotionEvent motionevent)
	{
		// Returning true consumes the touch, so the list ignores input while a refresh runs.
		return activity.refreshLayout.isRefreshing();
	}
}
