/*
 * Larger f_createTime sorts first: lhs 5 and rhs 9 give 1, placing rhs ahead, and equal times give
 * 0.
 */
package com.tencent.gamehelper.view;

import com.tencent.gamehelper.model.MsgInfo;

import java.util.Comparator;

/**
 * Orders official messages newest first, by f_createTime.
 */
class MessageOrderComparator implements Comparator<MsgInfo> {
    @Override
    public int compare(MsgInfo lhs, MsgInfo rhs) {
        return lhs.f_createTime < rhs.f_createTime ? 1 : (lhs.f_createTime == rhs.f_createTime ? 0 : -1);
    }
}
