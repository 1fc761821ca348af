/*
 * Receives the end of a login network request and moves the handling onto LoginActivity's UI
 * thread. It posts a LoginNetRunnable carrying the codes, message and response. userData is not
 * passed on.
 */
package com.tencent.gamehelper.ui.login;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

class LoginNetListener implements NetSceneCallback {
    final LoginActivity activity;

    LoginNetListener(LoginActivity parent) {
        activity = parent;
    }

    @Override
    public void onNetEnd(int errCode, final int ret, final String msg, final JSONObject response,
            Object userData) {
        activity.runOnUiThread(new LoginNetRunnable(this, errCode, ret, response, msg));
    }
}
