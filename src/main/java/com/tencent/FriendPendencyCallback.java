/*
 * Forwards a TIMGetFriendPendencyListSucc result or an error, unchanged, from the friendship
 * manager's pendency callback to the wrapped value callback.
 */
package com.tencent;

final class FriendPendencyCallback extends TIMFriendshipManager.PendencyListCallback {
    FriendPendencyCallback(TIMFriendshipManager manager, TIMValueCallBack callback) {
        super(manager, callback);
    }

    @Override
    public final void onError(int errCode, String desc) {
        this.callback.onError(errCode, desc);
    }

    @Override
    public final void onSuccess(TIMGetFriendPendencyListSucc pendencyListSucc) {
        this.callback.onSuccess(pendencyListSucc);
    }
}
