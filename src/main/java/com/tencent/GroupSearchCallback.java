/*
 * Turns a group search result into a TIMGroupSearchSucc for the caller. It records the total match
 * count and converts each native GroupDetailInfo in the returned page into a TIMGroupDetailInfo,
 * decoding the text fields from UTF-8. The result goes to the wrapped value callback; errors pass
 * through unchanged.
 */
package com.tencent;

import com.tencent.imcore.GroupDetailInfo;
import com.tencent.imcore.GroupDetailInfoVec;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

final class GroupSearchCallback extends TIMGroupManager.GroupSearchResultCallback {
    GroupSearchCallback(TIMGroupManager manager, TIMValueCallBack callback) {
        super(manager, callback);
    }

    @Override
    public final void onError(int errCode, String desc) {
        this.callback.onError(errCode, desc);
    }

    @Override
    public final void onSuccess(long totalNum, GroupDetailInfoVec vec) {
        TIMGroupSearchSucc succ = new TIMGroupSearchSucc();
        // totalNum comes from the search itself and can exceed the number of entries in vec. For
        // example, totalNum 40 with a page of 10 gives infoList size 10.
        succ.totalNum = totalNum;
        succ.infoList = new ArrayList<TIMGroupDetailInfo>();
        for (int i = 0; i < vec.size(); i++) {
            GroupDetailInfo groupInfo = vec.get(i);
            TIMGroupDetailInfo detail = new TIMGroupDetailInfo();
            detail.setGroupId(groupInfo.getSGroupId());
            // Each text field defaults to empty if decoding throws, and the group is still listed.
            String groupName = "";
            String introduction = "";
            String notification = "";
            try {
                groupName = new String(groupInfo.getSGroupName(), "UTF-8");
                introduction = new String(groupInfo.getSIntroduction(), "UTF-8");
                notification = new String(groupInfo.getSNotification(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            detail.setGroupName(groupName);
            detail.setGroupOwner(groupInfo.getSOwner());
            detail.setIntroduction(introduction);
            detail.setNotice(notification);
            // The face URL is copied raw, without the UTF-8 decoding used for the text fields.
            detail.setFaceUrl(groupInfo.getSFaceUrl());
            detail.setGroupType(groupInfo.getSGroupType());
            detail.setAddOption(groupInfo.getDwAddOption());
            detail.setCreateTime(groupInfo.getDwCreateTime());
            detail.setLastInfoTime(groupInfo.getDwLastInfoTime());
            detail.setLastMsgTime(groupInfo.getDwLastMsgTime());
            detail.setMemberNum(groupInfo.getDwMemberNum());
            // Unlike the detail-list conversion, no custom fields are copied here, so each
            // detail's custom map is left as constructed.
            detail.setLastMsg(new TIMMessage(groupInfo.getLastMsg()));
            succ.infoList.add(detail);
        }
        this.callback.onSuccess(succ);
    }
}
