/*
 * Ends the pull-to-refresh spinner once the subscribe request finishes, whatever its result or
 * error code.
 */
package com.tencent.gamehelper.ui.contact;

import android.app.Activity;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

class RefreshNetCallback implements NetSceneCallback {
    final ContactRefreshListener refreshListener;

    RefreshNetCallback(ContactRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject jsonResp, Object extra) {
        Activity activity = refreshListener.contactFragment.getActivity();
        // A fragment detached from its activity gets no update; otherwise the stop is posted to
        // the UI thread, where view calls belong.
        if (activity != null) {
            activity.runOnUiThread(new RefreshStopRunnable(this));
        }
    }
}
