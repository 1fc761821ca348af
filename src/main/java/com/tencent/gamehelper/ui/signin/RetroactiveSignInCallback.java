/*
 * Handles the reply to a sign-in request started from the calendar. On success it lowers the
 * activity's three counters, marks the cell at the stored position as signed in, and posts a
 * screen refresh. On failure it posts an error dialog; both results reach the views through
 * runOnUiThread.
 */
package com.tencent.gamehelper.ui.signin;

import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.ui.signin.model.SignInDay;

import org.json.JSONObject;

class RetroactiveSignInCallback implements NetSceneCallback {

	final SignInActivity activity;

	RetroactiveSignInCallback(SignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNetEnd(int flag, int errorCode, String errorMsg,
			JSONObject responseJson, Object userData) {
		// Success needs both flag and errorCode to be zero; any other pair takes the error path
		// and passes errorMsg on.
		if ((flag == 0) && (errorCode == 0)) {
			activity.retroactiveCount--;
			activity.dailyChances--;
			activity.remainingRetroactive--;
			// retroactivePosition holds the position of the tapped cell, which
			// SignInItemClickListener stores before the request starts.
			SignInDay day = (SignInDay) activity.calendarDays
					.get(activity.retroactivePosition);
			// This status string is the one SignInDayAdapter matches, so the cell is drawn with
			// the signed-in layout after the refresh.
			day.setStatus("have_sign_in");
			activity.calendarDays.set(activity.retroactivePosition, day);
			activity.runOnUiThread(new SignInSuccessRunnable(this));
		} else {
			activity.runOnUiThread(new SignInErrorRunnable(this, errorMsg));
		}
	}
}
