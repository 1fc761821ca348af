/*
 * Runs on the UI thread with a finished role card response: it binds the card on success, or shows
 * the failed state and the server message otherwise.
 */
package com.tencent.gamehelper.ui.chat;

import org.json.JSONObject;

class RoleAttributeResultTask implements Runnable {
    @Override
    public void run() {
        // Nothing is done when contactId is -1 or the card view is null, so a response arriving
        // then is dropped.
        if (callback.activity.contactId != -1L && callback.activity.roleCardView != null) {
            // Success needs both codes at zero and a non-null body; any one failing shows the
            // failure path.
            if (resultCode == 0 && subCode == 0 && json != null) {
                callback.activity.bindRoleCard(json);
            } else {
                callback.activity.showLoadFailed();
                // String.valueOf turns a null message into the text "null".
                callback.activity.showToast((new StringBuilder(String.valueOf(message))).toString());
            }
            return;
        }
    }

    RoleAttributeResultTask(RoleAttributeNetCallback netCallback, 
            int resultCode, int errCode, JSONObject root, String errMsg) {
        callback = netCallback;
        this.resultCode = resultCode;
        subCode = errCode;
        json = root;
        message = errMsg;
    }

    final RoleAttributeNetCallback callback;
    private final int subCode;
    private final String message;
    private final int resultCode;
    private final JSONObject json;
}
