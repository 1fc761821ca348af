/*
 * Network callback for loading chat settings. It wraps the result codes and root JSON in a
 * ChatSettingLoadTask and posts it with runOnUiThread, so the check boxes change on the UI thread.
 */
package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

class ChatSettingNetCallback implements NetSceneCallback {
	final ChatSettingActivity activity;

	ChatSettingNetCallback(ChatSettingActivity activity) {
		this.activity = activity;
	}

	public void onNetEnd(int resultCode, int resultSubCode,
			String errorMessage, JSONObject root, Object userData) {
		
		activity.runOnUiThread(new ChatSettingLoadTask(this,resultCode, resultSubCode, root));
	}
}
