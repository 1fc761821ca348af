package com.tencent.gamehelper.util;

import com.tencent.android.tpush.XGIOperateCallback;

/**
 * Callback for unregisterPush that only logs the result under the "test" tag; neither path changes
 * any state.
 */
class LoginState30002UnregisterCallback implements XGIOperateCallback {
    @Override // com.tencent.android.tpush.XGIOperateCallback
    public void onSuccess(Object obj, int i) {
        Logger.logError("test", "loginState30002 unregisterPush onSuccess  arg0 = " + obj + "  arg1 = " + i);
    }

    @Override // com.tencent.android.tpush.XGIOperateCallback
    public void onFail(Object obj, int i, String str) {
        Logger.logError("test", "loginState30002 unregisterPush onFail  arg0 = " + obj + "  arg1 = " + i + "  arg2 = " + str);
    }
}
