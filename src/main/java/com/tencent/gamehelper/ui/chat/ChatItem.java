package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.model.MsgInfo;

/**
 * One list row: either a time divider (type 1) or a message whose type picks the item view.
 */
public class ChatItem {
    private boolean isSelf = false;
    public MsgInfo msgInfo;
    public boolean showTime = true;
    public long time = 0;
    public int type;

    /**
     * The boolean is ignored; this always builds a time divider for createTime.
     */
    public ChatItem(boolean unused, long createTime) {
        this.type = 1;
        this.time = createTime;
    }

    public ChatItem(MsgInfo info, long ownRoleId) {
        setInfo(info, ownRoleId);
    }

    /**
     * ownRoleId is the current role id; a message from it is shown as sent (right side).
     */
    public void setInfo(MsgInfo info, long ownRoleId) {
        this.msgInfo = info;
        if (info.f_fromRoleId == ownRoleId) {
            this.isSelf = true;
        } else {
            this.isSelf = false;
        }
        // View type: 3/4 text, 7/8 link (received/sent), 9 chat tip
        switch (info.f_type) {
            case 0:
                if (this.isSelf) {
                    this.type = 4;
                    return;
                } else {
                    this.type = 3;
                    return;
                }
            case 1:
            // Type 1 and unknown message types fall back to view type 0.
            default:
                this.type = 0;
                return;
            case 2:
                if (this.isSelf) {
                    this.type = 8;
                    return;
                } else {
                    this.type = 7;
                    return;
                }
            case 3:
                this.type = 9;
                return;
        }
    }

    public MsgInfo getMsgInfo() {
        return this.msgInfo;
    }

    public boolean isTimeTip() {
        return this.type == 1;
    }
}
