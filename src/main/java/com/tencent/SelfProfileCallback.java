/*
 * Narrows a profile-list result to the caller's own profile. The first TIMUserProfile in the list
 * is logged and handed to the wrapped value callback; errors pass through unchanged.
 */
package com.tencent;

import com.tencent.imsdk.QLog;

import java.util.List;

final class SelfProfileCallback extends TIMFriendshipManager.ProfileListCallback {
    SelfProfileCallback(TIMFriendshipManager manager, TIMValueCallBack callback) {
        super(manager, callback);
    }

    @Override
    public final void onError(int errCode, String desc) {
        this.callback.onError(errCode, desc);
    }

    @Override
    public final void onSuccess(List list) {
        // Only the first element is used; an empty list throws IndexOutOfBoundsException before
        // the callback is called.
        TIMUserProfile profile = (TIMUserProfile) list.get(0);
        QLog.i("TIMFriendshipManager", 1, "get self profile: " + profile.getIdentifier() + "nick: " + profile.getNickName() + " face url: " + profile.getFaceUrl());
        this.callback.onSuccess(profile);
    }
}
