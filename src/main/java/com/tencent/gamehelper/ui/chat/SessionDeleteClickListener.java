/*
 * Deletes the popup's session: first its messages through MsgStorage, then the session record,
 * then it closes the popup and clears its context. Nothing happens when the popup has no session.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.View;

import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.SessionStorage;

class SessionDeleteClickListener implements android.view.View.OnClickListener {

    @Override
    public void onClick(final View v) {
        if(owner.session == null) {
            return;
        }
        MsgStorage.getInstance().delMsgBySession(owner.session);
        SessionStorage.getInstance().del(owner.session);
        owner.popupWindow.dismiss();
        owner.context = null;
    }

    SessionDeleteClickListener(ChatActionPopup chataction) {
        super();
        owner = chataction;
    }

    final ChatActionPopup owner;
}
