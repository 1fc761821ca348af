/*
 * Receives SMS-related login results for DevVerifyActivity. A successful OnRefreshSMSData stores
 * the remaining message count and the time limit on the activity. A successful OnCheckSMSAndGetSt
 * logs the ticket times and passes the account and signature to activity.returnResult. A nonzero
 * ret in either callback only shows errMsg's message as a toast.
 */
package com.tencent.gamehelper.ui.login;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

class DevVerifyListener extends WtloginListener {
    final DevVerifyActivity activity;

    DevVerifyListener(DevVerifyActivity parent) {
        activity = parent;
    }

    @Override
    public void OnRefreshSMSData(String account, long uin,
            WUserSigInfo userSigInfo, int remainMsgCnt, int timeLimit,
            int ret, ErrMsg errMsg) {
        if (ret == 0) {
            util.LOGI("remainMsgCnt:" + remainMsgCnt + " timeLimit:"
                    + timeLimit);
            // These fields are written directly into the activity. A failed refresh leaves their
            // previous values in place.
            activity.remainMsgCount = remainMsgCnt;
            activity.timeLimit = timeLimit;
        } else {
            activity.showToast(errMsg.getMessage());
        }
    }

    @Override
    public void OnCheckSMSAndGetSt(String account, byte[] tmpd2,
            WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
        if (ret == 0) {
            util.LOGI("login success");
            // The ticket is looked up by the numeric type 64 in the returned signature. Its times
            // are only logged.
            Ticket a2Ticket = WtloginHelper.GetUserSigInfoTicket(
                    userSigInfo, 64);
            util.LOGI("a2 create_time:" + a2Ticket._create_time
                    + " expire_time:" + a2Ticket._expire_time);
            activity.returnResult(account, userSigInfo);
        } else {
            activity.showToast(errMsg.getMessage());
        }
    }
}
