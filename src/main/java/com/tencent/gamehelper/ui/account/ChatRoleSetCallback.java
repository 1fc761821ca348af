/*
 * Receives the result of a chat-role receive change and hands it, with the role, direction and
 * message, to ChatRoleSetUiTask on the UI thread.
 */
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
    public void onNetEnd(int netCode, int errCode, String errMsg, JSONObject data, Object extra) {
        // If the fragment is no longer attached to an activity, the result is dropped and nothing
        // changes.
        if (this.adapter.fragment.getActivity() != null) {
            this.adapter.fragment.getActivity().runOnUiThread(new ChatRoleSetUiTask(this, netCode, errCode, this.role, this.isAdd, errMsg));
        }
    }
}
