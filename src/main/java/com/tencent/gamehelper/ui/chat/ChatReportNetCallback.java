/*
 * Shows the outcome of a report request as a short toast: a fixed success string when both the
 * transport code and the server return code are zero, otherwise the server's message text.
 */
package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.view.ToastUtil;

import org.json.JSONObject;

class ChatReportNetCallback implements NetSceneCallback {

    @Override
    public void onNetEnd(int errCode, int retCode, String retMsg, JSONObject root, Object extra) {
        if (errCode == 0 && retCode == 0) {
            ToastUtil.showShortToast(host.context, host.context.getString(R.string.chat_report_success), 0);
        } else {
            // String.valueOf turns a null retMsg into the text "null" instead of throwing.
            ToastUtil.showShortToast(host.context, (new StringBuilder(String.valueOf(retMsg))).toString(), 0);
        }
    }

    ChatReportNetCallback(ChatActionPopup popup) {
        super();
        host = popup;
    }

    final ChatActionPopup host;
}
