/*
 * Applies a successful push-setting update on the UI thread by flipping ZoneStateActivity's
 * pushEnabled, updating the switch icon and reporting the result.
 */
package com.tencent.gamehelper.ui.zone;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.stat.GameStatReporter;

import org.json.JSONObject;

class ZoneStatePushTask implements Runnable {
    final ZoneStatePushCallback callback;
    private final int resultCode;
    private final int subCode;
    private final String message;
    private final JSONObject response;

    ZoneStatePushTask(ZoneStatePushCallback callback, int resultCode, int subCode, String message, JSONObject response) {
        this.callback = callback;
        this.resultCode = resultCode;
        this.subCode = subCode;
        this.message = message;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.dismissProgress();
        if (resultCode == 0 && subCode == 0) {
            // The new state comes from negating the local flag, not from the response; failures
            // leave flag and icon untouched.
            callback.activity.pushEnabled = !callback.activity.pushEnabled;
            if (callback.activity.pushEnabled) {
                callback.activity.pushSwitch.setImageResource(R.drawable.zone_push_on);
                // Enabling reports under eventId + 12 and disabling under eventId + 11, so eventId
                // 100 gives 112 or 111.
                GameStatReporter.reportDynamicResult(resultCode, subCode, message, response, callback.activity.eventId + 12, callback.activity.modId, callback.activity.gameId);
            } else {
                callback.activity.pushSwitch.setImageResource(R.drawable.zone_push_off);
                GameStatReporter.reportDynamicResultAlt(resultCode, subCode, message, response, callback.activity.eventId + 11, callback.activity.modId, callback.activity.gameId);
            }
        }
    }
}
