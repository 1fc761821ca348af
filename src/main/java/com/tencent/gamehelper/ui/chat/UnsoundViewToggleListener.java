/*
 * Shows tgt_chat_setting_unsound_view while the bound box is unchecked. It hides the view with
 * GONE while the box is checked, so the view takes no space. The view is looked up on the activity
 * at each change.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.View;
import android.widget.CompoundButton;

import com.tencent.gamehelper.R;

class UnsoundViewToggleListener implements CompoundButton.OnCheckedChangeListener {
	final ChatSettingActivity activity;

	UnsoundViewToggleListener(ChatSettingActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
		if (isChecked) {
			activity.findViewById(R.id.tgt_chat_setting_unsound_view).setVisibility(View.GONE);
		} else {
			activity.findViewById(R.id.tgt_chat_setting_unsound_view).setVisibility(View.VISIBLE);
		}
	}
}
