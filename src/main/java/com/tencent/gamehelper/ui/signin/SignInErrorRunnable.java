/*
 * Posted to the UI thread after a failed sign-in request; it hides the progress bar and shows the
 * failure dialog with the server's error message.
 */
package com.tencent.gamehelper.ui.signin;

import android.view.View;

class SignInErrorRunnable implements Runnable {

	private final String errorMessage;
	final RetroactiveSignInCallback owner;

	SignInErrorRunnable(RetroactiveSignInCallback owner, String errorMessage) {
		this.owner = owner;
		this.errorMessage = errorMessage;
	}

	@Override
	public void run() {
		owner.activity.progressBar.setVisibility(View.GONE);
		owner.activity.showRetroactiveFailedDialog(errorMessage, true);
	}
}
