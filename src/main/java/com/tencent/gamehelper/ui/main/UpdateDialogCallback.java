/*
 * Handles the two buttons of the update dialog. Confirm either opens the already downloaded
 * package with the system viewer or, depending on the network type, starts a download or asks
 * about one. Cancel either records or clears the update-delay timestamp and closes the dialog.
 * When the cancel option is off, it clears the timestamp and leaves through the activity's back
 * handling.
 */
package com.tencent.gamehelper.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppStateManager;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.download.DownloadManager;
import com.tencent.gamehelper.download.UpdateClickListener;
import com.tencent.gamehelper.download.UpdateDialog;
import com.tencent.gamehelper.stat.GameStatReporter;

class UpdateDialogCallback implements UpdateClickListener {
	final MainActivity activity;
	private final boolean downloaded;
	private final String apkPath;
	private final UpdateDialog dialog;
	private final String downloadUrl;
	private final String fileName;
	private final boolean showCancel;

	UpdateDialogCallback(MainActivity activity, boolean downloaded, String apkPath, UpdateDialog dialog,
			String downloadUrl, String fileName, boolean showCancel) {
		this.activity = activity;
		this.downloaded = downloaded;
		this.apkPath = apkPath;
		this.dialog = dialog;
		this.downloadUrl = downloadUrl;
		this.fileName = fileName;
		this.showCancel = showCancel;
	}

	@Override
	public void onConfirm() {
		if (downloaded) {
			Intent intent = new Intent("android.intent.action.VIEW");
			// The file URI is built from DownloadManager.getApkPath(apkPath) and typed as an
			// Android package archive so an installer can open it.
			intent.setDataAndType(Uri.parse("file://" + DownloadManager.getApkPath(apkPath)),
					"application/vnd.android.package-archive");
			activity.startActivity(intent);
			GameStatReporter.reportVersionCheck20009();
			dialog.dismiss();
		} else {
			int networkType = AppStateManager.getInstance().getNetworkType();
			// Network type 0 only shows a toast, 2 goes through confirmMobileDownload, and any
			// other value starts the download at once; the dialog stays open in all three.
			if (networkType == 0) {
				activity.showToast("\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u91cd\u8bd5");
			} else if (networkType == 2) {
				activity.confirmMobileDownload(downloadUrl, apkPath, fileName);
			} else {
				activity.startDownload(downloadUrl, apkPath, fileName);
			}
		}
	}

	@Override
	public void onCancel() {
		if (showCancel) {
			// The cast assumes btnNegative in this dialog is a TextView.
			TextView negativeButton = (TextView) dialog.findViewById(R.id.btnNegative);
			// A "Cancel" button postpones the update reminder
			if ("\u53d6\u6d88".equals(negativeButton.getText().toString())) {
				// Stores the current time in milliseconds as the delay start; any other button
				// text clears the key instead.
				SpManager.getInstance().putLong2("KEY_UPDATE_DELAY", System.currentTimeMillis());
			} else {
				SpManager.getInstance().remove2("KEY_UPDATE_DELAY");
			}
			dialog.dismiss();
		} else {
			SpManager.getInstance().remove2("KEY_UPDATE_DELAY");
			// The dialog is not dismissed in this branch; exitPending is set before
			// handleBackPress so the call sees it true.
			activity.exitPending = true;
			activity.handleBackPress();
		}
	}
}
