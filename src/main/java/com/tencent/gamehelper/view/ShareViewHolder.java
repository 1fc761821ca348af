/*
 * Holds the icon and label views of one share grid cell so ShareAdapter looks them up only once
 * per inflated view.
 */
package com.tencent.gamehelper.view;

import android.widget.ImageView;
import android.widget.TextView;

class ShareViewHolder
{
	final ShareChannelDialog dialog;
	ShareViewHolder(ShareChannelDialog dialog){
		this.dialog = dialog;
	}
	ImageView icon;
	TextView name;
}
