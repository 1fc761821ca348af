/*
 * Once a sender-info request returns zero ret and code, wraps the saved message JSON in a
 * one-element array. It replays that through ChatMessageScene.handleMessages with retry off, so no
 * further retry follows.
 */
package com.tencent.gamehelper.netscene;

import org.json.JSONArray;
import org.json.JSONObject;

class RetryMessageListener implements NetSceneCallback {
	private final JSONObject message;
	private final boolean notify;
	final ChatMessageScene mOwner;

	RetryMessageListener(ChatMessageScene owner, JSONObject message, boolean notify) {
		mOwner = owner;
		this.message = message;
		this.notify = notify;
	}

	@Override
	public void onNetEnd(int ret, int code, String msg, JSONObject content, Object callbackData) {
		if (ret == 0 && code == 0) {
			JSONArray array = new JSONArray();
			array.put(message);
			mOwner.handleMessages(notify, array, false);
		}
	}
}
