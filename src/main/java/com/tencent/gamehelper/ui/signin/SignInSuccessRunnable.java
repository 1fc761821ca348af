/*
 * Posted to the UI thread after a successful sign-in. It hides the progress bar, passes the
 * updated day list back to the calendar adapter and rebuilds the sign-in tip.
 */
package com.tencent.gamehelper.ui.signin;

import android.view.View;

class SignInSuccessRunnable implements Runnable {

	final RetroactiveSignInCallback owner;

	SignInSuccessRunnable(RetroactiveSignInCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.progressBar.setVisibility(View.GONE);
		owner.activity.calendarAdapter.setDays(owner.activity.calendarDays);
		owner.activity.buildSignInTip();
	}
}
