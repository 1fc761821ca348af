/*
 * Forwards a friend list or an error, unchanged, from the friendship manager's list callback to
 * the caller's value callback.
 */
package com.tencent;

import java.util.List;

final class FriendSimpleListCallback extends TIMFriendshipManager.FriendListValueCallback {
    FriendSimpleListCallback(TIMFriendshipManager manager, TIMValueCallBack timValueCallBack) {
        super(manager, timValueCallBack);
    }

    @Override
    public final void onError(int errCode, String desc) {
        this.callback.onError(errCode, desc);
    }

    @Override
    public final void onSuccess(List list) {
        this.callback.onSuccess(list);
    }
}
