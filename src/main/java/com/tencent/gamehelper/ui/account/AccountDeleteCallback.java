/*
 * Handles the server reply to a minor-account delete request. It hides the progress indicator
 * shown when the request was sent, then either reports success or shows the error message and
 * reports the failure with its codes and data.
 */
package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.stat.GameStatReporter;

import org.json.JSONObject;

class AccountDeleteCallback implements NetSceneCallback {
	final AccountDeleteConfirmListener owner;
	private final Role role;

	AccountDeleteCallback(AccountDeleteConfirmListener owner, Role role) {
		this.owner = owner;
		this.role = role;
	}

	@Override
	public void onNetEnd(int netCode, int errCode, String errMsg,
			JSONObject data, Object extra) {
		owner.owner.adapter.fragment.dismissProgress();
		// Success requires both the network code and the server error code to be zero.
		if (netCode == 0 && errCode == 0) {
			GameStatReporter.reportEvent20410(role.f_uin + "");
		} else {
			owner.owner.adapter.fragment
					.showToast(new StringBuilder().append(errMsg).toString());
			GameStatReporter.reportResult20409(role.f_uin + "", netCode,
					errCode, errMsg, data);
		}
	}
}
