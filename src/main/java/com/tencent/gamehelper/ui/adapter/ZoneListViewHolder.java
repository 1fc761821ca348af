/*
 * Holds the row views that ZoneListAdapter binds: lineView and numberText for layout mode 0,
 * itemView and checkImage for mode 1.
 */
package com.tencent.gamehelper.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ZoneListViewHolder{
	public View itemView;
	public TextView nameText;
	public ImageView stateImage;
	public ImageView checkImage;

	public View lineView;
	public TextView numberText;
}
