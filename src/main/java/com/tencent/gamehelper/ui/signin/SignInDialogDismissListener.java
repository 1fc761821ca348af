/*
 * Click handler for the dialog's dismiss button; onClick is empty, so pressing it only closes the
 * dialog.
 */
package com.tencent.gamehelper.ui.signin;

import android.content.DialogInterface;

class SignInDialogDismissListener implements android.content.DialogInterface.OnClickListener {

	final SignInActivity activity;

	SignInDialogDismissListener(SignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
