/*
 * Runnable that shows a short toast at the default position, meant to be posted to a handler; a
 * null context shows nothing.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.widget.Toast;

class ShortToastRunnable implements Runnable
{
	private final Context context;
	private final CharSequence text;
	
	ShortToastRunnable(Context context, CharSequence text)
	{
		this.context = context;
		this.text = text;
	}
	
	@Override
	public void run()
	{
		if(context != null){
			Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			toast.show();
		}
	}
}
