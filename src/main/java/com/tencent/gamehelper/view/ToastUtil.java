package com.tencent.gamehelper.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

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

	/**
	 * The three showToast forms with text show a short toast, on the application context when no
	 * context is given.
	 */
	public static void showToast(CharSequence text)
	{
		showShortToast(AppEnv.getInstance().getContext(), text, 0);
	}

	public static void showToast(CharSequence text, int duration)
	{
		showShortToast(AppEnv.getInstance().getContext(), text, duration);
	}

	public static void showToast(Context context, CharSequence text, int duration)
	{
		showShortToast(context, text, duration);
	}

	/**
	 * Shows the given view as the toast's content, as a short toast.
	 */
	public static void showToast(final View view, int duration)
	{
		Handler mainHandler = AppEnv.getInstance().getMainHandler();
		if(mainHandler == null) return;

		mainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				Toast toast = new Toast(view.getContext());
				toast.setView(view);
				toast.show();
			}
		});
	}

	/**
	 * The toast for an expired login (return code -30003).
	 */
	public static void show30003Toast()
	{
		showToast("登录态失效，请重新登录");
	}
}
