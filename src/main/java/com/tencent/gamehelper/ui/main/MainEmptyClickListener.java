/*
 * Dialog click handler that does nothing with the click; it only holds a MainActivity reference.
 */
package com.tencent.gamehelper.ui.main;

import android.content.DialogInterface;

class MainEmptyClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	MainEmptyClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
