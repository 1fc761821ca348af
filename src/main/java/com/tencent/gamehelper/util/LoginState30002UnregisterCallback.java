/*
 * Push-unregistration callback that only logs: onSuccess records the data and flag, onFail the
 * data, error code and message, at error level under tag "test" with a loginState30002 prefix.
 */
package com.tencent.gamehelper.util;

import com.tencent.android.tpush.XGIOperateCallback;

class LoginState30002UnregisterCallback implements XGIOperateCallback {
    @Override // com.tencent.android.tpush.XGIOperateCallback
    public void onSuccess(Object data, int flag) {
        Logger.logError("test", "loginState30002 unregisterPush onSuccess  arg0 = " + data + "  arg1 = " + flag);
    }

    @Override // com.tencent.android.tpush.XGIOperateCallback
    public void onFail(Object data, int errCode, String msg) {
        Logger.logError("test", "loginState30002 unregisterPush onFail  arg0 = " + data + "  arg1 = " + errCode + "  arg2 = " + msg);
    }
}
