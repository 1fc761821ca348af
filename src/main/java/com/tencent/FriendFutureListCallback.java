/*
 * Passes a TIMGetFriendFutureListSucc result or an error, unchanged, from the friendship manager's
 * future-list callback to the wrapped value callback.
 */
package com.tencent;

final class FriendFutureListCallback extends TIMFriendshipManager.FutureListCallback {
    FriendFutureListCallback(TIMFriendshipManager manager, TIMValueCallBack callback) {
        super(manager, callback);
    }

    @Override
    public final void onError(int errCode, String desc) {
        this.callback.onError(errCode, desc);
    }

    @Override
    public final void onSuccess(TIMGetFriendFutureListSucc futureListSucc) {
        this.callback.onSuccess(futureListSucc);
    }
}
