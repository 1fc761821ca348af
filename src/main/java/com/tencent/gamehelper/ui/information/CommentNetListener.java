/*
 * Gets each network-scene result and runs a CommentResultRunnable with it on the activity's UI
 * thread, because that runnable changes the list adapter.
 */
package com.tencent.gamehelper.ui.information;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

class CommentNetListener implements NetSceneCallback
{
	final InformationCommentActivity activity;
	
	CommentNetListener(InformationCommentActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onNetEnd(int flag, int errCode, String errMsg,
			JSONObject responseJson, Object extra)
	{
		// extra is dropped, and the runnable's constructor takes responseJson before errMsg.
		activity.runOnUiThread(
				new CommentResultRunnable(this, flag, errCode,
						responseJson, errMsg));
	}
}
