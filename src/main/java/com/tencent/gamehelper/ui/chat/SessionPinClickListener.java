/*
 * Toggles pinning of the popup's session, saves it through SessionStorage, then closes the popup
 * and clears its context; with no session it does nothing.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.View;

import com.tencent.gamehelper.storage.SessionStorage;

class SessionPinClickListener implements android.view.View.OnClickListener {

    @Override
    public void onClick(final View v) {
        if(owner.session == null) {
            return;
        }
        // A positive f_pushTopTime marks the session pinned; pinning stores the current time in
        // whole seconds, for example 5500 ms gives 5, and unpinning stores 0.
        if(owner.session.f_pushTopTime > 0L) {
            owner.session.f_pushTopTime = 0L;
        } else {
            owner.session.f_pushTopTime = System.currentTimeMillis() / 1000L;
        }
        SessionStorage.getInstance().update(owner.session);
        owner.popupWindow.dismiss();
        owner.context = null;
    }

    SessionPinClickListener(ChatActionPopup chataction) {
        super();
        owner = chataction;
    }

    final ChatActionPopup owner;
}
