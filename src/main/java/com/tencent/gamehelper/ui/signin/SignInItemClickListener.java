/*
 * Handles taps on calendar cells according to each day's status. A retroactive cell leads, after
 * network and quota checks, to the retroactive confirmation dialog, or otherwise to a failure
 * dialog. An unsigned cell opens today's sign-in dialog. Both paths store the tapped position in
 * the activity, and the network callback later reads it.
 */
package com.tencent.gamehelper.ui.signin;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.gamehelper.ui.signin.model.SignInDay;
import com.tencent.gamehelper.util.NetworkUtil;

class SignInItemClickListener implements AdapterView.OnItemClickListener {

	final SignInActivity activity;

	SignInItemClickListener(SignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		SignInDay day = (SignInDay) activity.calendarDays.get(position);
		// Both dialogs must exist and neither may be showing, so repeated taps don't open a second
		// dialog over the first.
		if (day.getStatus().equals("retroactive")
				&& activity.retroactiveDialog != null
				&& activity.retroactiveFailedDialog != null
				&& !activity.retroactiveDialog.isShowing()
				&& !activity.retroactiveFailedDialog.isShowing()) {
			if (NetworkUtil.isNetworkAvailable(activity)) {
				if (activity.remainingRetroactive <= 0) {
					activity.showRetroactiveFailedDialog("本月补签次数已用完。", true);
				} else {
					int dayNum = day.getDay();
					int month = day.getMonth();
					// A cell month greater than the current month belongs to the previous year: a
					// December cell shown while activity.month is 1 gives activity.year - 1.
					int realYear = month > activity.month ? activity.year - 1
							: activity.year;
					// Stored here so that the network callback knows which cell to mark as signed in.
					activity.retroactivePosition = position;
					activity.showRetroactiveDialog(realYear, month, dayNum, true);
				}
			} else {
				activity.showRetroactiveFailedDialog("请您检查网络后重新补签。", true);
			}
		}
		// This check is separate from the one above, but the two statuses differ, so at most one
		// path runs for each tap.
		if (day.getStatus().equals("have_not_sign_in")) {
			activity.retroactivePosition = position;
			activity.showTodaySignInDialog();
		}
	}
}
