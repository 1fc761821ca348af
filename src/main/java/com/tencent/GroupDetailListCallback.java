/*
 * Turns a native GroupDetailInfoVec into a list of TIMGroupDetailInfo for the caller. For each
 * group, the text fields are decoded from UTF-8 bytes and the numeric and owner fields are copied
 * over. The last message is wrapped in a TIMMessage, and the custom_info map is rebuilt into the
 * detail's custom map via MapKeyFetcher. The list, in vector order, then goes to the wrapped value
 * callback; errors pass through unchanged.
 */
package com.tencent;

import com.tencent.imcore.GroupDetailInfo;
import com.tencent.imcore.GroupDetailInfoVec;
import com.tencent.imcore.MapKeyFetcher;
import com.tencent.imsdk.QLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

final class GroupDetailListCallback extends TIMGroupManager.DetailInfoCallback {
    GroupDetailListCallback(TIMGroupManager manager, TIMValueCallBack callback) {
        super(manager, callback);
    }

    @Override
    public final void onError(int errCode, String desc) {
        this.callback.onError(errCode, desc);
    }

    @Override
    public final void onSuccess(GroupDetailInfoVec vec) {
        ArrayList<TIMGroupDetailInfo> groupInfoArray = new ArrayList<TIMGroupDetailInfo>();
        for (int i = 0; i < vec.size(); i++) {
            GroupDetailInfo groupInfo = vec.get(i);
            TIMGroupDetailInfo detail = new TIMGroupDetailInfo();
            detail.setGroupId(groupInfo.getSGroupId());
            // Name, introduction and notification fall back to empty strings if decoding throws;
            // the group is still added.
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
            // The face URL is set straight from the native info, without the UTF-8 decoding
            // applied to the text fields above.
            detail.setFaceUrl(groupInfo.getSFaceUrl());
            detail.setGroupType(groupInfo.getSGroupType());
            detail.setAddOption(groupInfo.getDwAddOption());
            detail.setCreateTime(groupInfo.getDwCreateTime());
            detail.setLastInfoTime(groupInfo.getDwLastInfoTime());
            detail.setLastMsgTime(groupInfo.getDwLastMsgTime());
            detail.setMemberNum(groupInfo.getDwMemberNum());
            // Each detail gets its own TIMMessage built from the group's native last message.
            detail.setLastMsg(new TIMMessage(groupInfo.getLastMsg()));

            //处理MAP中的自定义字段
            int size = (int) groupInfo.getCustom_info().size();
            // The entry count is read before the fetch, and keyFetcher then exposes the keys by
            // index 0..size-1. For example, three custom entries give indexes 0, 1 and 2, each
            // read back with getValue against the same custom_info map.
            MapKeyFetcher keyFetcher = new MapKeyFetcher();
            keyFetcher.fetchMapKeys(groupInfo.getCustom_info());
            // The detail's custom map is emptied before filling, so it ends up holding only the
            // entries copied in this loop.
            detail.getCustom().clear();
            for(int index = 0; index < size; index++) {
                try {
                    // Keys are decoded from UTF-8 while values stay raw bytes. If decoding throws,
                    // that one entry is skipped and the loop goes on to the next index.
                    String key = new String(keyFetcher.getKey(index), "utf-8");
                    byte[] value = keyFetcher.getValue(groupInfo.getCustom_info(), index);
                    // The value is concatenated as a byte array object, so the log shows its
                    // reference rather than its contents.
                    QLog.i("MSF.C.TIMGroupManager", 1, "custom|" + key + "|" + value);
                    detail.getCustom().put(key, value);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            groupInfoArray.add(detail);
        }
        this.callback.onSuccess(groupInfoArray);
    }
}
