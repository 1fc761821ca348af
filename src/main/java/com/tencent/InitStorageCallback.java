package com.tencent;

import com.tencent.imsdk.QLog;

/**
 * Handles the result of storage initialization for TIMManager. On success it marks IMCoreWrapper
 * ready before notifying the optional caller callback; on failure it only logs and forwards the
 * error.
 */
final class InitStorageCallback extends CallbackAdapterBase {
    InitStorageCallback(TIMManager manager, TIMCallBack callback) {
        super(callback);
    }

    @Override
    public final void onSuccess() {
        QLog.e("imsdk.TIMManager", 1, "initStorage succ");
        // Ready is set before the caller's callback runs, so code in that callback already sees
        // the ready state. It is set even when no callback was supplied.
        IMCoreWrapper.get().setReady(true);
        if (this.callback != null) {
            this.callback.onSuccess();
        }
    }

    @Override
    public final void onError(int errCode, String msg) {
        QLog.e("imsdk.TIMManager", 1, "initStorage failed|code: " + errCode + " desc: " + msg);
        if (this.callback != null) {
            this.callback.onError(errCode, msg);
        }
    }
}
