/*
 * Routes clicks from two buttons: the award button opens the sign-in dialog, and the refresh
 * button reloads sign-in data for the role chosen in the role selector.
 */
package com.tencent.gamehelper.ui.signin;

import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.Role;

class SignInButtonClickListener implements android.view.View.OnClickListener {

	final SignInActivity activity;

	SignInButtonClickListener(SignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign_in_award_btn:
			activity.showSignInDialog();
			break;
		case R.id.reflesh_btn:
			Role role = activity.roleSelector.getSelectedRole();
			activity.loadSignIn(role);
			break;
		// Any other view id is ignored.
		default:
			break;
		}
	}
}
