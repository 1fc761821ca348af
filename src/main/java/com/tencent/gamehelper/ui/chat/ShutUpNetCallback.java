/*
 * Shows a toast for the mute request's reply: a fixed success string when both codes are zero,
 * otherwise the server's message.
 */
package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.view.ToastUtil;

import org.json.JSONObject;

class ShutUpNetCallback implements NetSceneCallback {

    @Override
    public void onNetEnd(int errCode, int retCode, String retMsg, JSONObject root, Object extra) {
        if (errCode == 0 && retCode == 0) {
            // The popup's context is read when the reply arrives, reached through the confirm
            // listener.
            ToastUtil.showShortToast(parent.owner.context, parent.owner.context.getString(R.string.chat_shutup_success), 0);
        } else {
            // String.valueOf turns a null retMsg into the text "null".
            ToastUtil.showShortToast(parent.owner.context, (new StringBuilder(String.valueOf(retMsg))).toString(), 0);
        }
    }

    ShutUpNetCallback(ShutUpDurationConfirmListener confirmListener) {
        super();
        parent = confirmListener;
    }

    final ShutUpDurationConfirmListener parent;
}
