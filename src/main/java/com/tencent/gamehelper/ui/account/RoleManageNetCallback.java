/*
 * Handles failed replies in role management. Error code -30005 asks the user whether to unbind the
 * account and add it, and any other failure shows the server message as a toast. Successful
 * replies do nothing here.
 */
package com.tencent.gamehelper.ui.account;

import android.app.AlertDialog;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

class RoleManageNetCallback implements NetSceneCallback {

    final RoleManageActivity activity;

    RoleManageNetCallback(final RoleManageActivity roleManageActivity) {
        this.activity = roleManageActivity;
    }

    @Override
    public void onNetEnd(final int errType, final int errCode, final String errMsg, final JSONObject datas, final Object extra) {
        if (errType != 0 || errCode != 0) {
            switch (errCode) {
                case -30005:
                    // The request must carry the uin as a Long extra, as BindConfirmClickListener
                    // sets it, or this cast fails.
                    final long originUin = ((Long) extra).longValue();
                    new AlertDialog.Builder(this.activity).setTitle("绑定提醒").setMessage("该账号已绑定到另外一个登录账号，是否确定解绑并添加?").setNegativeButton("取消", null)
                            .setPositiveButton("确定", new BindConfirmClickListener(this, originUin)).show();
                    break;
                default:
                    this.activity.showToast(new StringBuilder().append(errMsg).toString());
                    break;
            }
        }
    }
}
