/*
 * Handles the network result of an account add from AccountManageActivity. Success does nothing
 * here, error -30005 opens a confirm dialog, and any other failure shows the server message as a
 * toast.
 */
package com.tencent.gamehelper.ui.account;

import android.app.AlertDialog;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

class BindConflictListener implements NetSceneCallback {
    final AccountManageActivity activity;

    BindConflictListener(AccountManageActivity accountManageActivity) {
        this.activity = accountManageActivity;
    }

    @Override
    public void onNetEnd(int netCode, int errCode, String errMsg, JSONObject data, Object extra) {
        if (netCode != 0 || errCode != 0) {
            switch (errCode) {
                // the account is already bound to another login account
                case -30005:
                    // For this error, extra must be the Long uin that was being added. It is
                    // handed to the confirm listener so the same uin is re-sent.
                    long uin = ((Long) extra).longValue();
                    new AlertDialog.Builder(this.activity).setTitle("绑定提醒").setMessage("该账号已绑定到另外一个登录账号，是否确定解绑并添加?").setNegativeButton("取消", null).setPositiveButton("确定", new BindConflictConfirmListener(this, uin)).show();
                    return;
                default:
                    this.activity.showToast(new StringBuilder(String.valueOf(errMsg)).toString());
                    return;
            }
        }
    }
}
