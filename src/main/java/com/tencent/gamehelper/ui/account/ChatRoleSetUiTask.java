/*
 * Applies a chat-role receive result on the UI thread. It dismisses the fragment's progress first,
 * then either toasts the server message or writes the new receive flag and refreshes the list.
 */
package com.tencent.gamehelper.ui.account;

import android.widget.Toast;

import com.tencent.gamehelper.model.Role;

class ChatRoleSetUiTask implements Runnable {
    final ChatRoleSetCallback callback;
    private final int netCode;
    private final int errorCode;
    private final Role role;
    private final boolean isAdd;
    private final String tip;

    ChatRoleSetUiTask(ChatRoleSetCallback chatRoleSetCallback, int netCode, int errCode, Role role, boolean isAdd, String errMsg) {
        this.callback = chatRoleSetCallback;
        this.netCode = netCode;
        this.errorCode = errCode;
        this.role = role;
        this.isAdd = isAdd;
        this.tip = errMsg;
    }

    @Override
    public void run() {
        this.callback.adapter.fragment.dismissProgress();
        if (this.netCode != 0 || this.errorCode != 0) {
            // String.valueOf turns a null message into the text "null" instead of failing.
            Toast.makeText(this.callback.adapter.fragment.getActivity().getApplicationContext(), new StringBuilder(String.valueOf(this.tip)).toString(), Toast.LENGTH_SHORT).show();
        } else {
            // Add writes 1 and remove writes 0, matching the value toggleChatRole checks.
            this.role.f_receive = this.isAdd ? 1 : 0;
            this.callback.adapter.fragment.adapter.notifyDataSetChanged();
        }
    }
}
