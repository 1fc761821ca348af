/*
 * Applies a role receive-setting result on the UI thread. It always dismisses the progress
 * indicator first. On success it stores receive as f_receive 1 or 0 on the Role in place and
 * redraws the role list. On failure it shows the error text in a toast.
 */
package com.tencent.gamehelper.ui.chat;

import android.widget.Toast;

import com.tencent.gamehelper.model.Role;

class RoleReceiveTask implements Runnable {

	private final String errorMessage;
	private final boolean receive;
	private final int resultCode;
	private final int resultSubCode;
	private final Role role;
	final RoleSettingCallback owner;

	

	RoleReceiveTask(RoleSettingCallback owner, int resultCode, int resultSubCode, Role role, boolean receive, String errorMessage) {
		this.owner = owner;
		this.resultCode = resultCode;
		this.resultSubCode = resultSubCode;
		this.role = role;
		this.receive = receive;
		this.errorMessage = errorMessage;
	}

	public void run() {
		owner.listener.activity.dismissProgress();
		if (resultCode == 0 && resultSubCode == 0) {
			// The Role is changed in place, so the adapter's next getView picks up the new check
			// image.
			role.f_receive = receive ? 1 : 0;
			owner.listener.activity.roleAdapter.notifyDataSetChanged();
		} else {
			Toast.makeText(owner.listener.activity, errorMessage + "", Toast.LENGTH_SHORT).show();
		}
	}
}
