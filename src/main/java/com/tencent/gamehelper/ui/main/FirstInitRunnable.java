/*
 * Task that marks first initialization as done for the installed version and then tells the main
 * activity.
 */
package com.tencent.gamehelper.ui.main;

import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.device.DeviceInfo;

class FirstInitRunnable implements Runnable {
	final MainActivity activity;

	FirstInitRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// The key ends in the version code, so version code 42 writes first_init_boolean42 and
			// each new version starts unmarked.
			SpManager.getInstance().putBoolean2("first_init_boolean" + DeviceInfo.getInstance().getVersionCode(), true);
			activity.onFirstInitDone();
		} catch (Exception e) {
			// If anything above throws, onFirstInitDone is skipped and the stack trace is printed.
			e.printStackTrace();
		}
	}
}
