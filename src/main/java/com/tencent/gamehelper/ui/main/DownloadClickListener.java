/*
 * Dialog click handler that starts a download on the main activity with the title, content and
 * target strings fixed at construction, whatever button was pressed.
 */
package com.tencent.gamehelper.ui.main;

import android.content.DialogInterface;

class DownloadClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	private final String title;
	private final String content;
	private final String target;

	DownloadClickListener(MainActivity activity, String title, String content, String target) {
		this.activity = activity;
		this.title = title;
		this.content = content;
		this.target = target;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startDownload(title, content, target);
	}
}
