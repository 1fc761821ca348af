/*
 * Closes the delete confirmation dialog when its cancel button is pressed, leaving the account
 * untouched.
 */
package com.tencent.gamehelper.ui.account;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final AccountDeleteClickListener owner;

	CancelDialogListener(AccountDeleteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
