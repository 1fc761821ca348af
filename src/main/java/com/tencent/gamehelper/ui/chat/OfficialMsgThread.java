/*
 * Background thread that reads the messages through ChatMsgHelper, then posts them to the
 * fragment's handler so showOfficialMessages runs there.
 */
package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.RoleFriendShip;

import java.util.List;

/**
 * Reads the unread official messages of the open-black room off the main thread and shows them.
 */
class OfficialMsgThread extends Thread {
    private final OpenBlackChatFragment fragment;

    OfficialMsgThread(OpenBlackChatFragment fragment, String name) {
        super(name);
        this.fragment = fragment;
    }

    @Override
    public void run() {
        RoleFriendShip ship = fragment.chatController == null ? null : fragment.chatController.getRoleFriendShip();
        // Without a controller or its friendship there is no room to read, so the thread ends
        // without posting anything.
        if (ship == null) {
            return;
        }
        final List<MsgInfo> msgs = ChatMsgHelper.getOfficialUnreadMsgs(ship.f_roleId, ship.f_belongToRoleId);
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                // A null or empty result is dropped here, on the handler's thread.
                if (msgs != null && msgs.size() > 0) {
                    fragment.showOfficialMessages(msgs);
                }
            }
        });
    }
}
