/*
 * Runs after the set-main-role dialog is confirmed. It shows progress, records the current main
 * role on the fragment, reports the pending change, and sends a SetMainRoleScene whose reply goes
 * to SetMainRoleCallback.
 */
package com.tencent.gamehelper.ui.account;

import android.content.DialogInterface;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SetMainRoleScene;
import com.tencent.gamehelper.stat.GameStatReporter;

class SetMainRoleConfirmListener implements DialogInterface.OnClickListener {
	final SetMainRoleClickListener owner;
	private final Role role;

	SetMainRoleConfirmListener(SetMainRoleClickListener owner, Role role) {
		this.owner = owner;
		this.role = role;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.adapter.fragment.showProgress("请稍后...");

		// 切换之前获取当前主角色
		owner.adapter.fragment.currentRole = null;
		// Scans the roles of every account. If more than one is flagged main, the last one visited
		// wins; if none is, currentRole stays null.
		for (Role account : owner.adapter.fragment.accountsByKey.keySet()) {
			for (Role r : owner.adapter.fragment.accountsByKey.get(account)) {
				if (r.f_isMainRole == true) {
					owner.adapter.fragment.currentRole = r;// 当前主角色
				}
			}
		}

		// currentRole is set before sending because SetMainRoleUiTask reads it again when it
		// reports the outcome.
		GameStatReporter.reportRoleChange20414(owner.adapter.fragment.currentRole,
				role);
		GameStatReporter.reportRoleChange20417(owner.adapter.fragment.currentRole,
				role);
		SetMainRoleScene setScene = new SetMainRoleScene(
				owner.adapter.fragment.gameId, role.f_roleId, role.f_uin);
		setScene.setCallback(new SetMainRoleCallback(this, role));
		SceneCenter.getInstance().send(setScene);
	}
}
