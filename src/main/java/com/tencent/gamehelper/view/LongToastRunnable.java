/*
 * Runnable that shows a long toast centred on screen, meant to be posted to a handler so the toast
 * is built on that handler's thread.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

class LongToastRunnable implements Runnable
{
	private final Context context;
	private final CharSequence text;
	
	LongToastRunnable(Context context, CharSequence text)
	{
		this.context = context;
		this.text = text;
	}
	
	@Override
	public void run()
	{
		// A null context skips the toast entirely instead of failing.
		if(context != null){
			Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}
