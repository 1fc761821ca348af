/*
 * Task that clears the main activity's exitPending flag, which the cancel handlers set to true.
 */
package com.tencent.gamehelper.ui.main;

class ResetCheckingRunnable implements Runnable {
	final MainActivity activity;

	ResetCheckingRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.exitPending = false;
	}
}
