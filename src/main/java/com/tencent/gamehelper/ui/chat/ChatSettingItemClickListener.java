/*
 * Item click handler for the chat settings list: every item click, at any position, only calls the
 * activity's tryAutoLogin.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.View;
import android.widget.AdapterView;

class ChatSettingItemClickListener implements AdapterView.OnItemClickListener {
	final ChatSettingActivity activity;

	ChatSettingItemClickListener(ChatSettingActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView adapterView, View view, int id, long position) {
		activity.tryAutoLogin();
	}
}
