/*
 * On each refresh it sends an EnterRoomScene for the fragment's current role and room, then
 * applies the answer's btGroupInfo. Failures are silent: the spinner stops, but nothing is
 * toasted.
 */
package com.tencent.gamehelper.ui.chat;

import android.support.v4.widget.SwipeRefreshLayout;

import com.tencent.gamehelper.netscene.EnterRoomScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;

import org.json.JSONObject;

/**
 * Pulling the open-black room down asks the server for the room again and shows what it answers.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final OpenBlackChatFragment fragment;

    RefreshListener(OpenBlackChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        EnterRoomScene scene = new EnterRoomScene(fragment.myRoleId, fragment.contactId, 0, 0, 0, 0L);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int retCode, String retMsg, JSONObject root, Object extra) {
                // The spinner is stopped before the result is checked, so every answer ends it; a
                // null layout is skipped.
                if (fragment.swipeRefreshLayout != null) {
                    fragment.swipeRefreshLayout.setRefreshing(false);
                }
                JSONObject data = root == null ? null : root.optJSONObject("data");
                // The room is applied only while the fragment still has its view; an answer that
                // arrives after the view is destroyed is dropped.
                if (errCode == 0 && retCode == 0 && data != null && fragment.getView() != null) {
                    fragment.applyRoomInfo(data.optJSONObject("btGroupInfo"));
                }
            }
        });
        NetSceneQueue.getInstance().send(scene);
    }
}
