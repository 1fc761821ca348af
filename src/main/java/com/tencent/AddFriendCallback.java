/*
 * Adapts the result of an add-friend request for the caller. The friend list or error goes
 * straight to the wrapped value callback, and a success or failure event is then reported through
 * BeaconUtil.
 */
package com.tencent;

import com.tencent.statistics.BeaconEvents;
import com.tencent.statistics.BeaconUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AddFriendCallback extends TIMFriendshipManager.FriendListValueCallback {
    AddFriendCallback(TIMFriendshipManager manager, TIMValueCallBack callback) {
        super(manager, callback);
    }

    @Override
    public final void onError(int errCode, String desc) {
        Map<String, String> params = new HashMap<String, String>();
        // Only the failure event carries params: the error code and description under
        // param_FailCode.
        params.put("param_FailCode", "bindID failed|code: " + errCode + " desc: " + desc);
        this.callback.onError(errCode, desc);
        BeaconUtil.onEvent(BeaconEvents.addFriend, false, -1L, -1L, params, false);
    }

    @Override
    public final void onSuccess(List list) {
        this.callback.onSuccess(list);
        BeaconUtil.onEvent(BeaconEvents.addFriend, true, -1L, -1L, null, false);
    }
}
