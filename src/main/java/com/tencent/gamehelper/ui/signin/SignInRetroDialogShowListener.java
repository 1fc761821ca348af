/*
 * Styles the positive button of the retroactive sign-in dialog with red text and a selector
 * background. The work is done in onShow because AlertDialog creates its buttons only when it is
 * shown.
 */
package com.tencent.gamehelper.ui.signin;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tencent.gamehelper.R;

class SignInRetroDialogShowListener implements android.content.DialogInterface.OnShowListener {

	private final AlertDialog dialog;
	final SignInActivity activity;

	SignInRetroDialogShowListener(SignInActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onShow(DialogInterface dlg) {
		// -1 is DialogInterface.BUTTON_POSITIVE.
		dialog.getButton(-1).setTextColor(activity.getResources().getColor(R.color.red));
		dialog.getButton(-1).setBackgroundResource(R.drawable.sign_in_dialog_btn_selector);
	}
}
