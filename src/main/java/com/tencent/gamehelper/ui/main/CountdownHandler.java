/*
 * Drives the resend countdown on BindPhoneNumActivity's code button, one step for each message
 * whose what is 1. It holds the activity only weakly, so a pending message does not keep the
 * activity alive.
 */
package com.tencent.gamehelper.ui.main;

import android.os.Handler;
import android.os.Message;

import com.tencent.gamehelper.R;

import java.lang.ref.WeakReference;

class CountdownHandler extends Handler
{
    private WeakReference activityRef;

    public CountdownHandler(BindPhoneNumActivity activity)
    {
        activityRef = new WeakReference(activity);
    }

    public void handleMessage(Message message)
    {
        BindPhoneNumActivity activity = (BindPhoneNumActivity)activityRef.get();
        switch (message.what)
        {
        default:
            return;

        case 1: // '\001'
            // Nothing happens once the activity is gone or the count is already 0. For example, at
            // 2 the count drops to 1, the label shows 1, and pendingTask is reposted after 1000
            // ms. The next step reaches 0, restores the first label, makes the button clickable
            // with a red background, and removes any queued pendingTask.
            if (activity != null && activity.countdownSeconds > 0)
            {
                activity.countdownSeconds = activity.countdownSeconds - 1;
                if (activity.countdownSeconds == 0)
                {
                    activity.getCodeButton.setText("\u83B7\u53D6\u9A8C\u8BC1\u7801");
                    activity.getCodeButton.setClickable(true);
                    activity.getCodeButton.setBackgroundResource(R.color.red);
                    activity.phoneHandler.removeCallbacks(activity.pendingTask);
                } else
                {
                    activity.getCodeButton.setText((new StringBuilder()).append("\u91CD\u65B0\u53D1\u9001\uFF08").append(activity.countdownSeconds).append("s\uFF09").toString());
                    activity.phoneHandler.postDelayed(activity.pendingTask, 1000L);
                    return;
                }
            }
            break;
        }
    }
}
