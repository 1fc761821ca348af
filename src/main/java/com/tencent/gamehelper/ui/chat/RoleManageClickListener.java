/*
 * Click handler that opens RoleManageActivity from the chat role settings screen, using the
 * activity both as the intent context and to start it.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Intent;
import android.view.View;

import com.tencent.gamehelper.ui.account.RoleManageActivity;

class RoleManageClickListener implements View.OnClickListener {

	final ChatRoleSettingActivity activity;

	RoleManageClickListener(ChatRoleSettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		Intent intent = new Intent(activity, RoleManageActivity.class);
		activity.startActivity(intent);
	}
}
