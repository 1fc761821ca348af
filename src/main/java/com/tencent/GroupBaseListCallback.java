/*
 * Turns a native GroupBaseInfoVec into a list of TIMGroupBaseInfo for the caller. Each element's
 * name and face URL bytes are decoded as UTF-8, and the ID and type are copied over. The finished
 * list is handed to the wrapped value callback, and errors pass through unchanged.
 */
package com.tencent;

import com.tencent.imcore.GroupBaseInfo;
import com.tencent.imcore.GroupBaseInfoVec;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

final class GroupBaseListCallback extends TIMGroupManager.BaseInfoCallback {
    GroupBaseListCallback(TIMGroupManager manager, TIMValueCallBack callback) {
        super(manager, callback);
    }

    @Override
    public final void onError(int errCode, String desc) {
        this.callback.onError(errCode, desc);
    }

    @Override
    public final void onSuccess(GroupBaseInfoVec vec) {
        // The result list keeps the order of the native vector, one entry per index; an empty
        // vector yields an empty list.
        ArrayList<TIMGroupBaseInfo> groupInfoArray = new ArrayList<TIMGroupBaseInfo>();
        for (int i = 0; i < vec.size(); i++) {
            GroupBaseInfo groupInfo = vec.get(i);
            TIMGroupBaseInfo info = new TIMGroupBaseInfo();
            // These defaults survive if decoding throws, so a group then gets an empty name and
            // face URL rather than being dropped.
            String groupName = "";
            String faceUrl = "";
            try {
                groupName = new String(groupInfo.getSGroupName(), "utf-8");
                faceUrl = new String(groupInfo.getSFaceUrl(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            info.setGroupName(groupName);
            // ID and type are copied as returned, with no byte decoding.
            info.setGroupId(groupInfo.getSGroupId());
            info.setGroupType(groupInfo.getSGroupType());
            info.setFaceUrl(faceUrl);
            groupInfoArray.add(info);
        }
        this.callback.onSuccess(groupInfoArray);
    }
}
