/*
 * Adapts the result of a create-group request. The returned string or error goes to the wrapped
 * value callback, and a createGroup success or failure event is then reported through BeaconUtil.
 */
package com.tencent;

import com.tencent.statistics.BeaconEvents;
import com.tencent.statistics.BeaconUtil;

import java.util.HashMap;
import java.util.Map;

final class CreateGroupCallback extends TIMGroupManager.StringValueCallback {
    CreateGroupCallback(TIMGroupManager manager, TIMValueCallBack callback) {
        super(manager, callback);
    }

    @Override
    public final void onError(int errCode, String desc) {
        Map<String, String> params = new HashMap<String, String>();
        // The failure event records the error code and description under param_FailCode; success
        // sends null params.
        params.put("param_FailCode", "bindID failed|code: " + errCode + " desc: " + desc);
        this.callback.onError(errCode, desc);
        BeaconUtil.onEvent(BeaconEvents.createGroup, false, -1L, -1L, params, false);
    }

    @Override
    public final void onSuccess(String s) {
        this.callback.onSuccess(s);
        BeaconUtil.onEvent(BeaconEvents.createGroup, true, -1L, -1L, null, false);
    }
}
