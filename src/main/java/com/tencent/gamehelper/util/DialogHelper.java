/*
 * Builds a confirm dialog whose positive button label is drawn red through a span. Its cancel
 * button only closes the dialog.
 */
package com.tencent.gamehelper.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;

import com.tencent.gamehelper.R;

public class DialogHelper {

	/**
	 * 构建一个支持按钮上的文字自定义样式的AlertDialog,主要目的是控制按钮的文字颜色
	 *
	 * @return
	 */
	public static AlertDialog buildConfirmDialog(Context ctx, String positiveButton, String message,
	                                             DialogInterface.OnClickListener okLiser) {
		final SpannableString sb = new SpannableString(positiveButton); // 为了修改按钮的文字颜色
		final ForegroundColorSpan span = new ForegroundColorSpan(Color.RED); // 设置文字的颜色为Color.RED
		sb.setSpan(span, 0, positiveButton.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 给整段文字设置颜色

		// Wrapping ctx in the app theme styles the dialog with that theme whatever theme ctx
		// itself has.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.AppBaseTheme));
		builder.setMessage(message);
		// EmptyClickListener does nothing, so tapping cancel just dismisses the dialog.
		builder.setNegativeButton(R.string.cancel, new EmptyClickListener());
		// Passing the SpannableString rather than a plain string keeps the red color on the button
		// text.
		builder.setPositiveButton(sb, okLiser);

		return builder.create();

	}

}
