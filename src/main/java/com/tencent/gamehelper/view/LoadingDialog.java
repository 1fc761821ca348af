/*
 * A ProgressDialog subclass with a static helper that shows a titleless progress dialog carrying
 * the given message.
 */
package com.tencent.gamehelper.view;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog extends ProgressDialog
{
	public static ProgressDialog showLoadingDialog(Context context, String message)
	{
		return ProgressDialog.show(context, null, message);
	}

	public LoadingDialog(Context context)
	{
		super(context);
	}
}
