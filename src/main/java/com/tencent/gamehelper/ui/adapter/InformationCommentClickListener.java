/*
 * Opens the comment screen for a news item when its comment label is tapped, reporting a stat
 * event first.
 */
package com.tencent.gamehelper.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.ui.information.InformationCommentActivity;

class InformationCommentClickListener implements View.OnClickListener{
    final InformationAdapter adapter;

	@Override
	public void onClick(View view) {
		// Only the comment label's id is handled. Its tag, set in InformationAdapter.getView,
		// carries the target id as a String.
		switch(view.getId()) {
		case R.id.tgt_information_tv_comment:
			GameStatReporter.reportEventTrack((adapter.eventId + 27), adapter.modId);
			Intent intent = new Intent(adapter.context, InformationCommentActivity.class);
			intent.putExtra("information_comment_target_id", (String)view.getTag());
			adapter.context.startActivity(intent);
			break;
		}
	}

	InformationCommentClickListener(InformationAdapter informationAdapter) {
		super();
		adapter = informationAdapter;
	}
}
