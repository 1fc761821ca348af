package com.tencent.gamehelper.ui.login;

import android.content.Intent;
import android.os.Bundle;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.ErrMsg;

/**
 * Sign-in SDK answers for the device-lock screen. Once the SMS is sent it opens the code entry
 * screen, DevVerifyActivity, and closes this one; that screen hands the sign-in back to
 * LoginActivity itself.
 */
class DevProtectListener extends WtloginListener {
    final DevProtectActivity activity;

    DevProtectListener(DevProtectActivity parent) {
        activity = parent;
    }

    @Override
    public void OnRefreshSMSData(String account, long smsAppid, WUserSigInfo userSigInfo,
            int remainMsgCnt, int timeLimit, int ret, ErrMsg errMsg) {
        if (ret == 0) {
            Intent intent = new Intent(activity, DevVerifyActivity.class);
            Bundle extras = new Bundle();
            extras.putString("ACCOUNT", account);
            extras.putParcelable("DEVLOCKINFO", activity.devlockInfo);
            extras.putLong("REMAINMSGCNT", remainMsgCnt);
            extras.putLong("TIMELIMIT", timeLimit);
            intent.putExtras(extras);
            activity.startActivity(intent);
            activity.finish();
        } else {
            activity.showToast(errMsg.getMessage());
        }
    }
}
