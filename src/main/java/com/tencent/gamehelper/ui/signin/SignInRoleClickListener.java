/*
 * Opens the activity's role selector as a drop-down anchored to the clicked view.
 */
package com.tencent.gamehelper.ui.signin;

import android.view.View;

class SignInRoleClickListener implements android.view.View.OnClickListener {

	final SignInActivity activity;

	SignInRoleClickListener(SignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.roleSelector.showAsDropDown(view);
	}
}
