/*
 * Receives the result of a contact network request and posts a ContactUpdateTask to the activity's
 * handler, so the update runs on that handler's thread rather than the callback's. The task
 * carries the error code, the return code and the requested contact.
 */
package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

class ContactFetchCallback implements NetSceneCallback {
    final ChatActivity activity;
    private final Contact contact;

    ContactFetchCallback(ChatActivity chatActivity, Contact contact) {
        activity = chatActivity;
        this.contact = contact;
    }

    @Override
    public void onNetEnd(int errCode, int retCode, String retMsg, JSONObject root, Object extra) {
        activity.handler.post(new ContactUpdateTask(this, errCode, retCode, contact));
    }
}
