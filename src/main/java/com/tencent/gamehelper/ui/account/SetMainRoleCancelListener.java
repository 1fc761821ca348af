/*
 * Closes the set-main-role confirmation dialog when its cancel button is pressed, leaving the role
 * unchanged.
 */
package com.tencent.gamehelper.ui.account;

import android.content.DialogInterface;

class SetMainRoleCancelListener implements DialogInterface.OnClickListener {
	final SetMainRoleClickListener owner;

	SetMainRoleCancelListener(SetMainRoleClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
