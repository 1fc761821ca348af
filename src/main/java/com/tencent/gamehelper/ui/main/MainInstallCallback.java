/*
 * Listener for the install dialog. Confirming reports the version change and installs the
 * downloaded package, while cancelling stops the download threads and leaves through the
 * activity's back handling.
 */
package com.tencent.gamehelper.ui.main;

import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.download.DownloadDialogListener;
import com.tencent.gamehelper.download.DownloadManager;
import com.tencent.gamehelper.stat.GameStatReporter;

class MainInstallCallback implements DownloadDialogListener {
	final MainActivity activity;
	private final String apkPath;
	private final DownloadManager installer;

	MainInstallCallback(MainActivity activity, String apkPath, DownloadManager installer) {
		this.activity = activity;
		this.apkPath = apkPath;
		this.installer = installer;
	}

	@Override
	public void onInstall() {
		try {
			GameStatReporter.reportVersionChange20010(DeviceInfo.getInstance().getVersionName(), apkPath);
			installer.installApk();
		} catch (NullPointerException e) {
			e.printStackTrace();
			// Only a NullPointerException from the report or the install is caught, and it becomes
			// a toast.
			activity.showToast("\u5b89\u88c5\u51fa\u9519!");
		}
	}

	@Override
	public void onCancel() {
		installer.stopThreads();
		// Set before handleBackPress so the flag is already true when that call runs;
		// ResetCheckingRunnable clears it.
		activity.exitPending = true;
		activity.handleBackPress();
	}
}
