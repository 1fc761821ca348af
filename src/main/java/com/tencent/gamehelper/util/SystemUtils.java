/*
 * Android helpers for checking whether a package is installed and for showing or hiding the soft
 * keyboard.
 */
package com.tencent.gamehelper.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.tencent.gamehelper.config.AppEnv;

public final class SystemUtils {
	/**
	 * 判断apk是否安装了
	 * 
	 * @param packageName
	 * @return
	 */
	public static boolean isPackageInstalled(String packageName) {
		// An empty name, or a NameNotFoundException from PackageManager, leaves this false.
		boolean installed = false;
		if (!TextUtils.isEmpty(packageName)) {
			try {
				AppEnv.getInstance().getContext().getPackageManager().getPackageInfo(packageName, 1024);
				installed = true;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		return installed;
	}

	/**
	 * DESCRIPTION 打开或关闭系统软键盘
	 *
	 * @param context
	 * @param show 是否开启软键盘
	 */
	public static void toggleSoftKeyboard(Activity context, boolean show) {
		// A null activity is ignored, and any exception below is swallowed, so callers get no
		// error.
		if (context == null) {
			return;
		}
		try {
			InputMethodManager ims = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (show){
				ims.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
			} else {
				// Hiding needs the window token of the focused view, so the method returns without
				// effect when nothing has focus.
				if (context.getCurrentFocus() == null){
					return;
				}
				ims.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
		}
	}

}
