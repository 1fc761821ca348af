/*
 * Adapts the result of a friend deletion. The list or error is forwarded to the wrapped value
 * callback, and a delFriend success or failure event is then sent through BeaconUtil.
 */
package com.tencent;

import com.tencent.statistics.BeaconEvents;
import com.tencent.statistics.BeaconUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class FriendDeleteCallback extends TIMFriendshipManager.FriendListValueCallback {
    FriendDeleteCallback(TIMFriendshipManager manager, TIMValueCallBack callback) {
        super(manager, callback);
    }

    @Override
    public final void onError(int errCode, String desc) {
        Map<String, String> params = new HashMap<String, String>();
        // Only the failure path builds params, holding the error code and description under
        // param_FailCode.
        params.put("param_FailCode", "bindID failed|code: " + errCode + " desc: " + desc);
        this.callback.onError(errCode, desc);
        BeaconUtil.onEvent(BeaconEvents.delFriend, false, -1L, -1L, params, false);
    }

    @Override
    public final void onSuccess(List list) {
        this.callback.onSuccess(list);
        BeaconUtil.onEvent(BeaconEvents.delFriend, true, -1L, -1L, null, false);
    }
}
