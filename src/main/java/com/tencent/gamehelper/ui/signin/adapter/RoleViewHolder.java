/*
 * Holds the image and text widgets of one row of RoleListAdapter, together with a reference to
 * that adapter.
 */
package com.tencent.gamehelper.ui.signin.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RoleViewHolder {

	ImageView roleImage;
	TextView msgNum;
	ImageView mainTag;
	TextView roleName;
	TextView accountUinOrServer;
	TextView jobLevel;
	TextView selectedTag;
	TextView addText;
	ImageView addTag;
	final RoleListAdapter adapter;

	RoleViewHolder(RoleListAdapter adapter) {
		this.adapter = adapter;
	}
}
