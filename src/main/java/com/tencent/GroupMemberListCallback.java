/*
 * Forwards a TIMGroupMemberSuccV2 result or an error, unchanged, from the group manager's member
 * callback to the wrapped value callback.
 */
package com.tencent;

final class GroupMemberListCallback extends TIMGroupManager.MemberV2Callback {
    GroupMemberListCallback(TIMGroupManager manager, TIMValueCallBack callback) {
        super(manager, callback);
    }

    @Override
    public final void onError(int errCode, String desc) {
        this.callback.onError(errCode, desc);
    }

    @Override
    public final void onSuccess(TIMGroupMemberSuccV2 timGroupMemberSucc) {
        this.callback.onSuccess(timGroupMemberSucc);
    }
}
