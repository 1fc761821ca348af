package com.tencent.gamehelper.view;

import android.content.Context;
import android.os.Handler;

import com.tencent.gamehelper.config.AppEnv;

public class ToastUtil
{
	/**
	 * Posting to the main handler lets callers run on any thread. Nothing is shown when no main
	 * handler is set, and the duration argument is not used.
	 */
	public static void showShortToast(Context context, CharSequence text, int duration)
	{
		Handler mainHandler = AppEnv.getInstance().getMainHandler();
		if(mainHandler == null) return;
		
		mainHandler.post(new ShortToastRunnable(context, text));
	}

	public static void showLongToast(Context context, CharSequence text, int duration)
	{
		Handler mainHandler = AppEnv.getInstance().getMainHandler();
		if(mainHandler == null) return;
		
		mainHandler.post(new LongToastRunnable(context, text));
	}
}
