/*
 * Applies the set-main-role reply on the UI thread and hides the progress first. On success it
 * reports the change from the fragment's currentRole to the new role. On failure it shows the
 * error message and reports it with the codes and data.
 */
package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.stat.GameStatReporter;

import org.json.JSONObject;

class SetMainRoleUiTask implements Runnable {
	final SetMainRoleCallback owner;
	private final int netCode;
	private final int errCode;
	private final String errMsg;
	private final Role role;
	private final JSONObject data;

	SetMainRoleUiTask(SetMainRoleCallback owner, int netCode, int errCode,
			String errMsg, Role role, JSONObject data) {
		this.owner = owner;
		this.netCode = netCode;
		this.errCode = errCode;
		this.errMsg = errMsg;
		this.role = role;
		this.data = data;
	}

	@Override
	public void run() {
		owner.owner.owner.adapter.fragment.dismissProgress();
		// Success requires both codes to be zero. Each outcome sends its two reports together,
		// with the same arguments.
		if (netCode == 0 && errCode == 0) {
			GameStatReporter.reportRoleChange20416(
					owner.owner.owner.adapter.fragment.currentRole, role);
			GameStatReporter.reportRoleChange20419(
					owner.owner.owner.adapter.fragment.currentRole, role);
		} else {
			owner.owner.owner.adapter.fragment.showToast(errMsg);

			GameStatReporter
					.reportRoleResult20415(
							owner.owner.owner.adapter.fragment.currentRole,
							role, netCode, errCode, errMsg, data);
			GameStatReporter
					.reportRoleResult20418(
							owner.owner.owner.adapter.fragment.currentRole,
							role, netCode, errCode, errMsg, data);
		}
	}
}
