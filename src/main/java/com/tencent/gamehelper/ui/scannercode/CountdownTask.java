/*
 * Timer task that forwards each tick to the activity's countdownHandler as message 0. The text is
 * then updated on the handler's thread instead of the timer thread.
 */
package com.tencent.gamehelper.ui.scannercode;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final OfflineConfirmationActivity activity;
    CountdownTask(OfflineConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countdownHandler.sendEmptyMessage(0);
    }
}
