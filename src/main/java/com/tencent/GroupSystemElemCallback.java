/*
 * Adapts completion of a group system element operation to the wrapped TIMCallBack; the element
 * passed in is not kept.
 */
package com.tencent;

final class GroupSystemElemCallback extends VoidCallbackAdapter {
    GroupSystemElemCallback(TIMGroupSystemElem elem, TIMCallBack callback) {
        super(callback);
    }

    @Override
    public final void onSuccess() {
        this.callback.onSuccess();
    }

    @Override
    public final void onError(int errCode, String desc) {
        this.callback.onError(errCode, desc);
    }
}
