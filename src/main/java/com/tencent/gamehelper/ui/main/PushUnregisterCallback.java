/*
 * Logs the result of a push unregistration at error level under the tag "test", both on success
 * and on failure. Neither path changes any state or tells the user.
 */
package com.tencent.gamehelper.ui.main;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.gamehelper.util.Logger;

class PushUnregisterCallback
    implements XGIOperateCallback
{
    final SetActivity activity;

    PushUnregisterCallback(SetActivity setActivity)
    {
        activity = setActivity;
    }

    public void onSuccess(Object obj, int i)
    {
        Logger.logError("test", (new StringBuilder()).append("logout unregisterPush onSuccess  arg0 = ").append(obj).append("  arg1 = ").append(i).toString());
    }

    public void onFail(Object obj, int i, String s)
    {
        Logger.logError("test", (new StringBuilder()).append("logout unregisterPush onFail  arg0 = ").append(obj).append("  arg1 = ").append(i).append("  arg2 = ").append(s).toString());
    }
}
