/*
 * Converts a user search result into a TIMUserSearchSucc, wrapping each native FriendProfile as a
 * TIMUserProfile, and hands it to the wrapped value callback. Errors pass through unchanged.
 */
package com.tencent;

import com.tencent.imcore.FriendProfile;
import com.tencent.imcore.FriendProfileVec;
import com.tencent.imsdk.QLog;

import java.util.ArrayList;

final class UserSearchCallback extends TIMFriendshipManager.UserSearchResultCallback {
    UserSearchCallback(TIMFriendshipManager manager, TIMValueCallBack callback) {
        super(manager, callback);
    }

    @Override
    public final void onError(int errCode, String desc) {
        this.callback.onError(errCode, desc);
    }

    @Override
    public final void onSuccess(long totalNum, FriendProfileVec arrayList) {
        // totalNum is the overall match count and vecSize is this page's size, so the two can
        // differ, for example 25 and 10.
        QLog.d("TIMFriendshipManager", 1, "totalNum:" + totalNum + "|vecSize:" + arrayList.size());
        TIMUserSearchSucc timUserSearchSucc = new TIMUserSearchSucc();
        timUserSearchSucc.totalNum = totalNum;
        timUserSearchSucc.infoList = new ArrayList<TIMUserProfile>();
        // Profiles are added in vector order; an empty vector still delivers a result with an
        // empty infoList and the given total.
        for (int i = 0; i < arrayList.size(); i++) {
            FriendProfile friendInfo = arrayList.get(i);
            TIMUserProfile profile = new TIMUserProfile(friendInfo);
            timUserSearchSucc.infoList.add(profile);
        }

        this.callback.onSuccess(timUserSearchSucc);
    }
}
