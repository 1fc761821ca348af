/*
 * Holds one server row's views: container, name, state icon and check image.
 */
package com.tencent.gamehelper.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ZoneViewHolder {
	public TextView nameView;
	public ImageView stateIcon;
	public ImageView checkImage;
	public View itemView;
}
