/*
 * Runs on the UI thread to finish a login network request for LoginActivity, and always dismisses
 * the progress first. A nonzero netCode shows a network-error toast. retCode 0 saves the token and
 * user id, returns them as RESULT_OK together with the stored account name, and finishes the
 * activity. retCode -30001 shows the bind dialog with the server message. Any other retCode shows
 * a toast with the code and the response's returnMsg.
 */
package com.tencent.gamehelper.ui.login;

import android.app.Activity;
import android.content.Intent;

import com.tencent.gamehelper.config.SpManager;

import org.json.JSONObject;

class LoginNetRunnable implements Runnable {
    final LoginNetListener parent;
    private final int netCode;
    private final int retCode;
    private final JSONObject response;
    private final String message;

    LoginNetRunnable(LoginNetListener l, int netCode, int retCode, JSONObject response, String msg) {
        parent = l;
        this.netCode = netCode;
        this.retCode = retCode;
        this.response = response;
        this.message = msg;
    }

    @Override
    public void run() {
        parent.activity.dismissProgress();
        if (netCode == 0) {
            if (retCode == 0) {
                // 登录成功
                JSONObject data = response.optJSONObject("data");
                // optString returns an empty string for a missing key, so absent fields are saved
                // and returned as empty strings.
                String token = data.optString("token");
                String userId = data.optString("userId");

                SpManager.getInstance().putString2("token", token);
                SpManager.getInstance().putString2("user_id", userId);

                Intent data2 = new Intent();
                data2.putExtra("token", token);
                data2.putExtra("userId", userId);
                // The uin extra is read back from preferences under account_name, so it holds
                // whatever value was last stored there.
                data2.putExtra("uin", SpManager.getInstance().getString2("account_name"));

                parent.activity.setResult(Activity.RESULT_OK, data2);
                parent.activity.finish();
            } else if (retCode == -30001) {
                parent.activity.showBindDialog(message);
            } else {
                // 登录失败
                String returnMsg = response.optString("returnMsg");
                // For example, retCode 5 with returnMsg "busy" shows the toast "5:busy".
                parent.activity.showToast(retCode + ":" + returnMsg);
            }
        } else {
            // 网络错误
            parent.activity.showToast("网络错误，请稍后再试");
        }
    }
}
