package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

class ChatRoleSetCallback implements NetSceneCallback {
    final ChatRoleListAdapter adapter;
    private final boolean isAdd;
    private final Role role;

    ChatRoleSetCallback(ChatRoleListAdapter chatRoleListAdapter, Role role, boolean isAdd) {
        this.adapter = chatRoleListAdapter;
        this.role = role;
        this.isAdd = isAdd;
    }

    @Override
    public void onNetEnd(int i, int i2, String str, JSONObject jsonObject, Object obj) {
        // With no activity attached, the result is dropped. Otherwise it is applied on the UI
        // thread.
        if (this.adapter.fragment.getActivity() != null) {
            this.adapter.fragment.getActivity().runOnUiThread(new ChatRoleSetUiTask(this, i, i2, this.role, this.isAdd, str));
        }
    }
}
