/*
 * Network callback that moves the result onto the UI thread. Only errType, errCode and data are
 * passed on; errMsg and extra are dropped.
 */
package com.tencent.gamehelper.ui.main;

import org.json.JSONObject;

import com.tencent.gamehelper.netscene.NetSceneCallback;

class NetEndCallback implements NetSceneCallback {
	final MainActivity activity;

	NetEndCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNetEnd(int errType, int errCode, String errMsg, JSONObject extra, Object data) {
		activity.runOnUiThread(new NetResultUiRunnable(this, errType, errCode, data));
	}
}
