/*
 * Routes clicks from the three picture-dialog buttons back into the dialog: take a photo, pick
 * from the gallery, or cancel.
 */
package com.tencent.gamehelper.view;

import android.view.View;

import com.tencent.gamehelper.R;

class PictureSelectClickListener implements View.OnClickListener
{
	final PictureSelectDialog dialog;

	PictureSelectClickListener(PictureSelectDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tgt_feedback_btn_take_picture:
				dialog.takePicture();
				// Dismiss comes after the launch call, which has already handed the intent to the
				// activity or fragment.
				dialog.dismiss();
				break;
			case R.id.tgt_feedback_btn_select_picture:
				dialog.pickFromGallery();
				dialog.dismiss();
				break;
			case R.id.tgt_feedback_btn_picture_cancel:
				// cancel() rather than dismiss(), so any cancel listener on the dialog also fires.
				dialog.cancel();
				break;
		}
	}

}
