/*
 * Applies the mute request's result on the UI thread. On success it saves the settings and reports
 * a stat event chosen by the sound box's state. On failure it inverts the box and shows the error
 * message.
 */
package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.stat.GameStatReporter;

class MuteSwitchResultTask implements Runnable {

	private final String message;
	private final int resultCode;
	private final int resultSubCode;
	final MuteSwitchCallback owner;

	

	MuteSwitchResultTask(MuteSwitchCallback owner, int resultCode, int resultSubCode, String errorMessage) {
		this.owner = owner;
		this.resultCode = resultCode;
		this.resultSubCode = resultSubCode;
		this.message = errorMessage;
	}

	public void run() {
		if (resultCode == 0 && resultSubCode == 0) {
			owner.activity.saveNotifySettings();
			if(owner.activity.soundCheckBox.isChecked()){
				GameStatReporter.reportRoleEvent(21417, 501);
			}else{
				GameStatReporter.reportRoleEvent(21416, 501);
			}
		} else {
			// Inverting the current state reverts the box. Appending "" makes a null message
			// display as the text null.
			owner.activity.soundCheckBox.setChecked(!owner.activity.soundCheckBox.isChecked());
			owner.activity.showToast(message + "");
		}
	}
}
