/*
 * Handles the wtlogin SDK's answer to a password-free ticket request. When the answering account
 * is the one stored under account_name and SpManager has no local ticket for it, this shows a
 * toast and calls LoginUtil.handleLoginExpired.
 */
package com.tencent.gamehelper.util;

import android.text.TextUtils;

import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.view.ToastUtil;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.ErrMsg;

 class LoginStateListener extends WtloginListener {
    /**
     * 刷新票据的回调，当前帐号没有本地票据时提示重新登录
     */
    @Override
    public void OnGetStWithoutPasswd(String account, long appId, long dstAppId, int sigMap, long subAppId,final WUserSigInfo wUserSigInfo, int ret, ErrMsg errMsg) {
        Logger.logError("", "refreshTicket ret = "+ret+"  errMsg = "+errMsg);
        // ret is only logged. A callback for any other account, or one where a local ticket still
        // exists, does nothing more.
        if(!TextUtils.isEmpty(account) && account.equals(SpManager.getInstance().getString2("account_name"))
                && SpManager.getInstance().getLocalTicket(account, 64) == null)
        {
            ToastUtil.showShortToast(AppEnv.getInstance().getContext(), "登录态失效，请重新登录", 0);
            LoginUtil.handleLoginExpired(AppEnv.getInstance().getContext());
        }
    }
}
