/*
 * Holds a function cell's title, icon and red-dot views for reuse.
 */
package com.tencent.gamehelper.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MainFunctionViewHolder {
	public TextView titleView;
	public ImageView iconView;
	public View redDot;
}
