package com.tencent.gamehelper.ui.main;

import org.json.JSONObject;

class UpdateCheckResultRunnable
    implements Runnable
{
    final LogoutRequestCallback owner;
    private final int errorCode;
    private final JSONObject data;
    private final int subErrorCode;

    UpdateCheckResultRunnable(LogoutRequestCallback logoutrequestcallback, int i, int j, JSONObject jsonobject)
    {
        owner = logoutrequestcallback;
        errorCode = i;
        subErrorCode = j;
        data = jsonobject;
    }

    public void run()
    {
        boolean flag = false;
        // The progress closes whatever the outcome.
        owner.activity.dismissProgress();
        // On any nonzero code the stored update state is left as it was.
        if (errorCode == 0 && subErrorCode == 0)
        {
            JSONObject jsonobject = data.optJSONObject("data");
            if (jsonobject != null && jsonobject.optBoolean("update"))
            {
                owner.activity.isLoggingOut = true;
                SetActivity setactivity = owner.activity;
                // wifiOnly ends up true exactly when "force" is false or absent.
                if (!jsonobject.optBoolean("force"))
                {
                    flag = true;
                }
                setactivity.wifiOnly = flag;
                owner.activity.pendingPath = jsonobject.optString("content");
                owner.activity.pendingAccount = jsonobject.optString("apkURL");
                owner.activity.updateVersionView.setVisibility(0);
                return;
            }
            // Reached when "data" is missing or its "update" flag is missing or false.
            owner.activity.isLoggingOut = false;
        }
    }
}
