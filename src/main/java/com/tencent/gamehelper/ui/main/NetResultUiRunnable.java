/*
 * Runs on the UI thread after a request ends. It hides the progress indicator and, on success,
 * marks the returned game selected, saves it and sets the guide flag.
 */
package com.tencent.gamehelper.ui.main;

import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.storage.GameStorage;

class NetResultUiRunnable implements Runnable {
	final NetEndCallback owner;
	private final int resultCode;
	private final int subCode;
	private final Object result;

	NetResultUiRunnable(NetEndCallback owner, int resultCode, int subCode, Object result) {
		this.owner = owner;
		this.resultCode = resultCode;
		this.subCode = subCode;
		this.result = result;
	}

	@Override
	public void run() {
		owner.activity.dismissProgress();
		// Success means both codes are zero, and then result must be a GameItem, since it is cast
		// without a check.
		if (resultCode == 0 && subCode == 0) {
			GameItem gameItem = (GameItem) result;
			gameItem.f_isSelected = true;
			GameStorage.getInstance().update(gameItem);
			// The guide key comes from the activity, so this flag lines up with whatever
			// buildGuideKey produces there.
			String guideKey = owner.activity.buildGuideKey();
			SpManager.getInstance().putBoolean2(guideKey, true);
		}
	}
}
