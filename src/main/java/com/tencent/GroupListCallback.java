/*
 * Forwards a group list or an error, unchanged, from the group manager's list callback to the
 * wrapped value callback.
 */
package com.tencent;

import java.util.List;

final class GroupListCallback extends TIMGroupManager.GroupListValueCallback {
    GroupListCallback(TIMGroupManager manager, TIMValueCallBack callback) {
        super(manager, callback);
    }

    @Override
    public final void onError(int i, String str) {
        this.callback.onError(i, str);
    }

    @Override
    public final void onSuccess(List list) {
        this.callback.onSuccess(list);
    }
}
