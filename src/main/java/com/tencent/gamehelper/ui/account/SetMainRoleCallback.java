/*
 * Passes the set-main-role reply, together with the role, to SetMainRoleUiTask on the UI thread
 * through runOnUiThread.
 */
package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

class SetMainRoleCallback implements NetSceneCallback {
	final SetMainRoleConfirmListener owner;
	private final Role role;

	SetMainRoleCallback(SetMainRoleConfirmListener owner, Role role) {
		this.owner = owner;
		this.role = role;
	}

	@Override
	public void onNetEnd(int netCode, int errCode, String errMsg,
			JSONObject data, Object extra) {
		// A detached fragment has no activity, so in that case the reply is dropped without
		// touching the UI.
		if (owner.owner.adapter.fragment.getActivity() != null) {
			owner.owner.adapter.fragment.getActivity().runOnUiThread(
					new SetMainRoleUiTask(this, netCode, errCode, errMsg,
							role, data));
		}
	}
}
