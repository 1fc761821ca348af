/*
 * Runnable that refreshes the role settings screen by calling the activity's loadRoles.
 */
package com.tencent.gamehelper.ui.chat;

class RoleSettingRefreshTask implements Runnable {

	final ChatRoleSettingActivity activity;

	RoleSettingRefreshTask(ChatRoleSettingActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.loadRoles();
	}
}
