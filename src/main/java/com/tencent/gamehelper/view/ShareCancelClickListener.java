/*
 * Click listener for the share dialog's cancel button; it dismisses the dialog and ignores clicks
 * from any other view id.
 */
package com.tencent.gamehelper.view;

import android.view.View;

import com.tencent.gamehelper.R;

class ShareCancelClickListener implements View.OnClickListener
{
	final ShareChannelDialog dialog;

	ShareCancelClickListener(ShareChannelDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tgt_share_btn_cancel:
			dialog.dismiss();
			break;
		}
	}
}
