/*
 * Click handler that sends an EnterRoomScene for the fragment's role and room; the answer's
 * btGroupInfo replaces the room the fragment shows, or the server message is toasted.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.View;

import com.tencent.gamehelper.netscene.EnterRoomScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;

import org.json.JSONObject;

/**
 * A viewer takes a free seat of the open-black room; the room as the server answers is shown.
 */
class OneKeyEnterClickListener implements View.OnClickListener {
    private final OpenBlackChatFragment fragment;

    OneKeyEnterClickListener(OpenBlackChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EnterRoomScene scene = new EnterRoomScene(fragment.myRoleId, fragment.contactId, 1, 1, 0, 0L);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int retCode, String retMsg, JSONObject root, Object extra) {
                // data is read only from a non-null root, so a failed call with no body goes to
                // the toast branch.
                JSONObject data = root == null ? null : root.optJSONObject("data");
                // A null getView() means the fragment's view is gone, so the room is not applied
                // and the message is toasted instead.
                if (errCode == 0 && retCode == 0 && data != null && fragment.getView() != null) {
                    fragment.applyRoomInfo(data.optJSONObject("btGroupInfo"));
                } else {
                    fragment.showToast(retMsg);
                }
            }
        });
        NetSceneQueue.getInstance().send(scene);
    }
}
