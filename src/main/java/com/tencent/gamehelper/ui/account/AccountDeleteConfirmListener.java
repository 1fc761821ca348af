/*
 * Runs when the delete dialog is confirmed. It closes the dialog, shows progress, reports the
 * attempt, then sends a DelGameUinNetScene for the role's game and uin through SceneCenter.
 */
package com.tencent.gamehelper.ui.account;

import android.content.DialogInterface;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.DelGameUinNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.stat.GameStatReporter;

class AccountDeleteConfirmListener implements DialogInterface.OnClickListener {
	final AccountDeleteClickListener owner;
	private final Role role;

	AccountDeleteConfirmListener(AccountDeleteClickListener owner, Role role) {
		this.owner = owner;
		this.role = role;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.adapter.fragment.showProgress("删除中...");
		GameStatReporter.reportEvent20408(role.f_uin + "");
		DelGameUinNetScene setScene = new DelGameUinNetScene(
				role.f_gameId,
				role.f_uin);
		// The callback is set before sending so that AccountDeleteCallback can dismiss the
		// progress and report the outcome.
		setScene.setCallback(new AccountDeleteCallback(this, role));
		SceneCenter.getInstance().send(setScene);
	}
}
