package com.tencent.gamehelper.util;

import android.content.DialogInterface;

/**
 * 空的响应
 * 用于不需要响应函数的DialogInterface.OnClickListener
 */

class EmptyClickListener implements DialogInterface.OnClickListener {
	// Do nothing
	@Override
	public void onClick(final DialogInterface dialog, final int which) {

	}
}
