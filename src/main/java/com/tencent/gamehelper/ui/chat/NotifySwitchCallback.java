/*
 * Forwards the notify request's result to the UI thread as a NotifySwitchResultTask, because that
 * task reads and changes the activity's check box.
 */
package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

class NotifySwitchCallback implements NetSceneCallback {

	final ChatSettingActivity activity;

	NotifySwitchCallback(ChatSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNetEnd(int resultCode, int resultSubCode,
						 String errorMessage, JSONObject root, Object userData) {
		activity.runOnUiThread(new NotifySwitchResultTask(this, resultCode, resultSubCode, errorMessage));
	}
}
