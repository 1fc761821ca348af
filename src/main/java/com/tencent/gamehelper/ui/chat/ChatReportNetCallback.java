package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.view.ToastUtil;

import org.json.JSONObject;

class ChatReportNetCallback implements NetSceneCallback {

    @Override
    public void onNetEnd(int i, int j, String s, JSONObject jsonobject, Object obj) {
        // Success needs both codes to be zero. Otherwise the returned message is shown, and a null
        // message prints as "null" through String.valueOf.
        if (i == 0 && j == 0) {
            ToastUtil.showShortToast(host.context, host.context.getString(R.string.chat_report_success), 0);
        } else {
            ToastUtil.showShortToast(host.context, (new StringBuilder(String.valueOf(s))).toString(), 0);
        }
    }

    ChatReportNetCallback(ChatActionPopup chatactionpopup) {
        super();
        host = chatactionpopup;
    }

    final ChatActionPopup host;
}
