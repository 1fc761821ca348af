/*
 * Click listener tied to an ImageSelectLayout; its empty onClick means clicks have no effect.
 */
package com.tencent.gamehelper.ui.clipimage;

import android.view.View;

class SelectLayoutClickListener implements View.OnClickListener {
	final ImageSelectLayout layout;

	SelectLayoutClickListener(ImageSelectLayout style) {
		layout = style;
	}

	@Override
	public void onClick(View view) {
	}
}
