package com.tencent.gamehelper.ui.main;

import android.os.Handler;
import android.os.Message;

import com.tencent.gamehelper.R;

import java.lang.ref.WeakReference;

class CountdownHandler extends Handler
{
    /**
     * A weak reference, so queued messages don't keep the activity alive. Once the activity is
     * collected, messages do nothing.
     */
    private WeakReference activityRef;

    public CountdownHandler(BindPhoneNumActivity bindphonenumactivity)
    {
        activityRef = new WeakReference(bindphonenumactivity);
    }

    public void handleMessage(Message message)
    {
        BindPhoneNumActivity bindphonenumactivity = (BindPhoneNumActivity)activityRef.get();
        switch (message.what)
        {
        default:
            return;

        case 1: // '\001'
            // Only message 1 counts down, and only while above zero. Example: from 60 the label
            // shows 59 after one tick. Reaching 0 re-enables the button and removes pendingTask
            // instead of reposting it.
            if (bindphonenumactivity != null && bindphonenumactivity.countdownSeconds > 0)
            {
                bindphonenumactivity.countdownSeconds = bindphonenumactivity.countdownSeconds - 1;
                if (bindphonenumactivity.countdownSeconds == 0)
                {
                    bindphonenumactivity.getCodeButton.setText("\u83B7\u53D6\u9A8C\u8BC1\u7801");
                    bindphonenumactivity.getCodeButton.setClickable(true);
                    bindphonenumactivity.getCodeButton.setBackgroundResource(R.color.red);
                    bindphonenumactivity.phoneHandler.removeCallbacks(bindphonenumactivity.pendingTask);
                } else
                {
                    bindphonenumactivity.getCodeButton.setText((new StringBuilder()).append("\u91CD\u65B0\u53D1\u9001\uFF08").append(bindphonenumactivity.countdownSeconds).append("s\uFF09").toString());
                    bindphonenumactivity.phoneHandler.postDelayed(bindphonenumactivity.pendingTask, 1000L);
                    return;
                }
            }
            break;
        }
    }
}
