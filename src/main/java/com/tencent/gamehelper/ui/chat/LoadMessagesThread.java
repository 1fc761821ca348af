/*
 * Reads the official unread messages for the current friendship's role id and owning role id off
 * the UI thread and posts them to the activity's handler; if there is no chat manager or
 * friendship it posts nothing.
 */
package com.tencent.gamehelper.ui.chat;

import java.util.List;

class LoadMessagesThread extends Thread {
    final ChatActivity activity;

    LoadMessagesThread(ChatActivity chatActivity, String threadName) {
        super(threadName);
        this.activity = chatActivity;
    }

    @Override
    public void run() {
        if (activity.chatManager != null && activity.chatManager.getFriendShip() != null) {
            List list = ChatMsgHelper.getOfficialUnreadMsgs(activity.chatManager.getFriendShip().f_roleId, activity.chatManager.getFriendShip().f_belongToRoleId);
            activity.handler.post(new LoadMessagesResultTask(this, list));
        }
    }
}
