/*
 * Applies loaded chat settings on the UI thread. It runs only when both result codes are 0 and a
 * root object exists. It then reads the shield, notify and mute fields of the nested data object,
 * sets the three check boxes from them and saves the settings.
 */
package com.tencent.gamehelper.ui.chat;

import org.json.JSONObject;

class ChatSettingLoadTask implements Runnable {

	private final JSONObject data;
	private final int resultCode;
	private final int resultSubCode;
	final ChatSettingNetCallback owner;

	

	ChatSettingLoadTask(ChatSettingNetCallback owner, int resultCode, int resultSubCode, JSONObject data) {
		this.owner = owner;
		this.resultCode = resultCode;
		this.resultSubCode = resultSubCode;
		this.data = data;
	}

	public void run() {
		if (resultCode == 0 && resultSubCode == 0 && data != null) {
			JSONObject dataObj = data.optJSONObject("data");
			// Each flag is true only when it equals 1. optInt returns 0 for an absent field, so a
			// missing flag leaves its box unchecked.
			boolean isChecked = dataObj.optInt("shield") == 1;
			boolean isNotifyChecked = dataObj.optInt("notify") == 1;
			boolean isSoundChecked = dataObj.optInt("mute") == 1;
			owner.activity.tipsCheckBox.setChecked(isChecked);
			owner.activity.onlineAwakeCheckBox.setChecked(isNotifyChecked);
			owner.activity.soundCheckBox.setChecked(isSoundChecked);
			// Saving comes after all three boxes are set, so the stored settings match the loaded
			// values.
			owner.activity.saveNotifySettings();
		}
	}
}
