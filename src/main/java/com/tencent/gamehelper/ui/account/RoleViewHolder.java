/*
 * Holds the views of one role row so RoleListAdapter can rebind a recycled row without searching
 * its layout again.
 */
package com.tencent.gamehelper.ui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class RoleViewHolder {
	final RoleListAdapter adapter;

	ImageView roleImage;
	TextView roleName;
	TextView levelName;
	TextView jobName;
	TextView areaServerName;
	TextView mainRoleTag;
	ImageView checkedButton;
	View checkedLayout;

	RoleViewHolder(RoleListAdapter adapter) {
		this.adapter = adapter;
	}
}
