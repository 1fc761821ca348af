/*
 * Applies a role-update result on the UI thread. It hides the progress indicator if one was shown,
 * then on success stores the position in the role and refreshes the list, and otherwise shows the
 * error message.
 */
package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.model.Role;

class NetResultUiTask implements Runnable {

	final NetResultCallback callback;

	private final boolean showLoading;

	private final int retCode;

	private final int subCode;

	private final Role role;

	private final int position;

	private final String message;

	NetResultUiTask(NetResultCallback callback, boolean showLoading, int retCode, int subCode, Role role, int position, String message) {

		this.callback = callback;
		this.showLoading = showLoading;
		this.retCode = retCode;
		this.subCode = subCode;
		this.role = role;
		this.position = position;
		this.message = message;
	}

	@Override
	public void run() {

		if (showLoading) {

			callback.fragment.dismissProgress();
		}

		// Success needs both codes to be zero; a nonzero subCode with retCode 0 still counts as
		// failure.
		if (retCode == 0 && subCode == 0) {

			// Changes the Role object in place, so the adapter shows the new value after the
			// refresh below.
			role.f_common = position;

			callback.fragment.adapter.notifyDataSetChanged();
		} else {

			callback.fragment.showToast(message);
		}
	}

}
