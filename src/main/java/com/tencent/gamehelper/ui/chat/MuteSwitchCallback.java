/*
 * Forwards the mute request's result to the UI thread as a MuteSwitchResultTask, because that task
 * reads and changes the activity's check box.
 */
package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

class MuteSwitchCallback implements NetSceneCallback {

	final ChatSettingActivity activity;

	MuteSwitchCallback(ChatSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNetEnd(int resultCode, int resultSubCode,
						 String errorMessage, JSONObject root, Object userData) {
		activity.runOnUiThread(new MuteSwitchResultTask(this, resultCode, resultSubCode, errorMessage));
	}
}
