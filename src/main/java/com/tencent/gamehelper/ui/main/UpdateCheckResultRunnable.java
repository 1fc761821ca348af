/*
 * Applies an update-check response to SetActivity on the UI thread, where LogoutRequestCallback
 * posts it. The progress indicator is dismissed first in every case. A successful response whose
 * data object has update set to true stores the content text, the apk URL and a wifiOnly flag,
 * then shows the update view.
 */
package com.tencent.gamehelper.ui.main;

import android.view.View;
import org.json.JSONObject;

class UpdateCheckResultRunnable
    implements Runnable
{
    final LogoutRequestCallback owner;
    private final int errorCode;
    private final JSONObject data;
    private final int subErrorCode;

    UpdateCheckResultRunnable(LogoutRequestCallback callback, int errCode, int retCode, JSONObject root)
    {
        owner = callback;
        errorCode = errCode;
        subErrorCode = retCode;
        data = root;
    }

    public void run()
    {
        boolean flag = false;
        owner.activity.dismissProgress();
        if (errorCode == 0 && subErrorCode == 0)
        {
            JSONObject updateInfo = data.optJSONObject("data");
            if (updateInfo != null && updateInfo.optBoolean("update"))
            {
                owner.activity.isLoggingOut = true;
                SetActivity activity = owner.activity;
                // wifiOnly is the inverse of force: force false gives true, and a missing force
                // also reads as false, giving true.
                if (!updateInfo.optBoolean("force"))
                {
                    flag = true;
                }
                activity.wifiOnly = flag;
                owner.activity.pendingPath = updateInfo.optString("content");
                owner.activity.pendingAccount = updateInfo.optString("apkURL");
                owner.activity.updateVersionView.setVisibility(View.VISIBLE);
                return;
            }
            owner.activity.isLoggingOut = false;
        }
    }
}
