/*
 * Handles the two buttons on the offline prompt. Cancel sends confirm value 2 and confirm sends
 * value 1 for the same account and guid. Either way the countdown timer is cancelled and cleared
 * and the activity finishes, so the prompt is answered only once.
 */
package com.tencent.gamehelper.ui.scannercode;

import android.view.View;

import com.tencent.gamehelper.R;

class OfflineConfirmClickListener implements android.view.View.OnClickListener {
    final OfflineConfirmationActivity activity;

    OfflineConfirmClickListener(OfflineConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.tgt_id_scanner_cancelbtn:
                if(activity.gameLogin != null)
                    try {
                        // Value 2 is the same value CountdownHandler sends when time runs out, so
                        // cancelling acts like letting the countdown expire.
                        activity.gameLogin.sendGameConfirm(activity.account, activity.guid, 2);
                    }
                    catch(Exception e) {
                        activity.finish();
                    }
                if(activity.countdownTimer != null)
                    activity.countdownTimer.cancel();
                // Cleared even when it was already null, so the handler sees that no countdown is
                // running.
                activity.countdownTimer = null;
                activity.finish();
                break;

            case R.id.tgt_id_scanner_conformbtn:
                if(activity.gameLogin != null)
                    try {
                        // Value 1 is the only path that accepts the login.
                        activity.gameLogin.sendGameConfirm(activity.account, activity.guid, 1);
                    }
                    catch(Exception e) {
                        activity.finish();
                    }
                if(activity.countdownTimer != null)
                    activity.countdownTimer.cancel();
                activity.countdownTimer = null;
                activity.finish();
                break;

            default:
                break;
        }
    }
}
