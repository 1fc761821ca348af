/*
 * Runs the offline countdown on OfflineConfirmationActivity. CountdownTask sends message 0 once
 * per tick. Each message shows the remaining seconds and decrements expireTime. When it reaches
 * zero, the timer is cancelled, an offline confirmation (value 2) is sent and the activity
 * finishes.
 */
package com.tencent.gamehelper.ui.scannercode;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

class CountdownHandler extends Handler {
    final OfflineConfirmationActivity activity;

    CountdownHandler(OfflineConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            default:
                // Messages other than 0 are ignored.
                return;

            case 0:
                if(activity.expireTime > 0) {
                    // The post-decrement shows the current value and then lowers it. Starting from
                    // 3, the screen shows 3, 2 and 1, and the next tick takes the timeout branch.
                    String sRemain = "<font size=\"3\" color=\"#494949\">如不进行操作，</font><font size=\"3\" color=\"red\">"+(activity.expireTime--)+"</font><font size=\"3\" color=\"#494949\">秒后游戏将自动离线</font>";
                    activity.countTimeView.setText(Html.fromHtml(sRemain));
                } else {
                    // time is up: the game is taken offline
                    if(activity.countdownTimer != null) {
                        activity.countdownTimer.cancel();
                        // Nulling the timer lets other code tell that the countdown has stopped.
                        activity.countdownTimer = null;
                    }
                    if(activity.gameLogin != null)
                        try {
                            activity.gameLogin.sendGameConfirm(activity.account, activity.guid, 2);
                        }
                        catch(Exception e) {
                            activity.finish();
                        }
                    activity.finish();
                }
                return;
        }
    }
}
