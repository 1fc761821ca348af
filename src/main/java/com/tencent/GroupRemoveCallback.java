/*
 * Forwards completion or an error from a group removal operation, unchanged, to the wrapped
 * TIMCallBack.
 */
package com.tencent;

final class GroupRemoveCallback extends TIMGroupManager.GroupOperationCallback {
    GroupRemoveCallback(TIMGroupManager manager, TIMCallBack callback) {
        super(manager, callback);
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
