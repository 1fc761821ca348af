/*
 * Forwards a TIMGetFriendListV2Succ result or an error, unchanged, from the friendship manager's
 * V2 list callback to the wrapped value callback.
 */
package com.tencent;

final class FriendListV2Callback extends TIMFriendshipManager.ListV2Callback {
    FriendListV2Callback(TIMFriendshipManager manager, TIMValueCallBack callback) {
        super(manager, callback);
    }

    @Override
    public final void onError(int errCode, String desc) {
        this.callback.onError(errCode, desc);
    }

    @Override
    public final void onSuccess(TIMGetFriendListV2Succ futureListV2Succ) {
        this.callback.onSuccess(futureListV2Succ);
    }
}
