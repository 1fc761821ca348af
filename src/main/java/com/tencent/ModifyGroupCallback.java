/*
 * Adapts the result of a group info change. Completion or an error goes to the wrapped callback,
 * and a modifyGroupInfo success or failure event is then sent through BeaconUtil.
 */
package com.tencent;

import com.tencent.statistics.BeaconEvents;
import com.tencent.statistics.BeaconUtil;

import java.util.HashMap;
import java.util.Map;

final class ModifyGroupCallback extends TIMGroupManager.GroupOperationCallback {
    ModifyGroupCallback(TIMGroupManager manager, TIMCallBack callback) {
        super(manager, callback);
    }

    @Override
    public final void onSuccess() {
        this.callback.onSuccess();
        BeaconUtil.onEvent(BeaconEvents.modifyGroupInfo, true, -1L, -1L, null, false);
    }

    @Override
    public final void onError(int errCode, String desc) {
        Map<String, String> params = new HashMap<String, String>();
        // Failure params hold the error code and description under param_FailCode; success sends
        // null.
        params.put("param_FailCode", "bindID failed|code: " + errCode + " desc: " + desc);
        this.callback.onError(errCode, desc);
        BeaconUtil.onEvent(BeaconEvents.modifyGroupInfo, false, -1L, -1L, params, false);
    }
}
