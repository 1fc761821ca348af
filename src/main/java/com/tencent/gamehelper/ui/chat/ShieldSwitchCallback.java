/*
 * Forwards the shield request's result to the UI thread as a ShieldSwitchResultTask, because that
 * task reads and changes the activity's check box.
 */
package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

class ShieldSwitchCallback implements NetSceneCallback {

	final ChatSettingActivity activity;

	ShieldSwitchCallback(ChatSettingActivity activity) {
		this.activity = activity;
	}

	public void onNetEnd(int resultCode, int resultSubCode,
						 String errorMessage, JSONObject root, Object userData) {
		activity.runOnUiThread(new ShieldSwitchResultTask(this, resultCode, resultSubCode, errorMessage));
	}
}
