/*
 * Applies the shield request's result on the UI thread. On success it saves the settings and
 * reports a stat event chosen by the tips box's state. On failure it inverts the box and shows the
 * error message.
 */
package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.stat.GameStatReporter;

class ShieldSwitchResultTask implements Runnable {

	private final String message;
	private final int resultCode;
	private final int resultSubCode;
	final ShieldSwitchCallback owner;

	

	ShieldSwitchResultTask(ShieldSwitchCallback owner, int resultCode, int resultSubCode, String errorMessage) {
		this.owner = owner;
		this.resultCode = resultCode;
		this.resultSubCode = resultSubCode;
		this.message = errorMessage;
	}

	public void run() {
		if (resultCode == 0 && resultSubCode == 0) {
			owner.activity.saveNotifySettings();
			if(owner.activity.tipsCheckBox.isChecked()){
				GameStatReporter.reportRoleEvent(21414, 501);
			}else{
				GameStatReporter.reportRoleEvent(21415, 501);
			}
		} else {
			// Inverting the current state reverts the box. Appending "" makes a null message
			// display as the text null.
			owner.activity.tipsCheckBox.setChecked(!owner.activity.tipsCheckBox.isChecked());
			owner.activity.showToast(message + "");
		}
	}
}
