/*
 * Receives password and no-password login results from the shared helper for LoginActivity and
 * routes each ret code. Success on either path clears the account's LOGIN_STATE_FAILURE_ flag and
 * calls onLoginSuccess, and every nonzero ret first dismisses the progress. On the password path,
 * ret 2 opens CodePageActivity and ret 160 opens DevProtectActivity, both with request code 2.
 * Rets 41 and 116 only log a ticket, and other codes show a toast and report the error by
 * loginType. On the no-password path, ret 15 goes to the expired-login handling and other failures
 * show a toast.
 */
package com.tencent.gamehelper.ui.login;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.util.LoginUtil;
import com.tencent.gamehelper.view.ToastUtil;

import oicq.wlogin_sdk.devicelock.DevlockInfo;
import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

class LoginWtloginListener extends WtloginListener {

    final LoginActivity activity;

    LoginWtloginListener(LoginActivity parent) {
        activity = parent;
    }

    @Override
    public void OnGetStWithPasswd(String account, long uin, int appId, long t,
            String pwdInMd5s, WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
        System.out.println("OnGetStWithPasswd ret:" + ret);
        // The progress is dismissed only on failure. On ret 0 it is left as it is when
        // onLoginSuccess is called.
        if (ret != 0) {
            activity.dismissProgress();
        }
        switch (ret) {
            case 0: {
                // The flag is keyed by account, for example LOGIN_STATE_FAILURE_12345, so each
                // account keeps its own state.
                SpManager.getInstance().putBoolean2("LOGIN_STATE_FAILURE_" + account, false);
                activity.onLoginSuccess(account, userSigInfo);
                break;
            }
            case 2: {
                Intent intent = new Intent();
                intent.setClass(activity, CodePageActivity.class);
                intent.putExtra("ACCOUNT", account);
                // A non-empty otherinfo is passed as URL and takes priority over picture data.
                // Otherwise the picture bytes and prompt are sent as CODE and PROMPT.
                String urlStr = errMsg.getOtherinfo();
                if (urlStr != null && urlStr.length() > 0) {
                    intent.putExtra("URL", urlStr);
                    activity.startActivityForResult(intent, 2);
                } else {
                    byte[] pic = LoginActivity.loginHelper.GetPictureData(account);
                    // If there is neither a URL nor picture data, no screen opens. The progress is
                    // already dismissed, so the user sees nothing further.
                    if (pic != null) {
                        String prompt = LoginActivity.loginHelper
                                .GetPicturePromptValue(account);
                        intent.putExtra("CODE", pic);
                        intent.putExtra("PROMPT", prompt);
                        activity.startActivityForResult(intent, 2);
                    }
                }
                break;
            }
            case 160: {
                DevlockInfo devInfo = LoginActivity.loginHelper.GetDevLockInfo(account);
                // A null DevlockInfo also leaves the user with no screen and no toast.
                if (devInfo != null) {
                    util.LOGI("DevlockInfo countrycode:" + devInfo.CountryCode + " mobile:"
                            + devInfo.Mobile + " smscodestatus:" + devInfo.MbItemSmsCodeStatus
                            + " availablemsgcnt:" + devInfo.AvailableMsgCount + " timelimit:"
                            + devInfo.TimeLimit);
                    Intent intent = new Intent();
                    intent.setClass(activity, DevProtectActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("ACCOUNT", account);
                    extras.putParcelable("DEVLOCKINFO", devInfo);
                    intent.putExtras(extras);
                    // The same request code 2 is used for both CodePageActivity and
                    // DevProtectActivity.
                    activity.startActivityForResult(intent, 2);
                }
                break;
            }
            case 41:
            case 116: {
                // Cases 41 and 116 only log the ticket fetched with type 4194304, if one exists.
                // No toast or navigation follows.
                Ticket a2Ticket = WtloginHelper.GetUserSigInfoTicket(userSigInfo,
                    4194304);
                if (a2Ticket != null) {
                    util.LOGI("lhsig create_time:"
                            + a2Ticket._create_time + " expire_time:" + a2Ticket._expire_time);
                }
                break;
            }
            default: {
                activity.showToast(errMsg.getMessage());
                // One report event is chosen for each loginType: 1, 0 or 2. Other types report
                // nothing here. The fast-login report is sent separately whenever fastLoginFlag is
                // set.
                if (activity.loginType == 1) {
                    GameStatReporter.reportTrumpetResult20403(
                        account, errMsg.getMessage(), activity.gameId);
                } else if (activity.loginType == 0) {
                    GameStatReporter.reportLoginResult20102(account, errMsg.getMessage());
                }else if (activity.loginType == 2) {
                    GameStatReporter.reportLogin20111(account, errMsg.getMessage());
                }
                if (activity.fastLoginFlag) {
                    GameStatReporter.reportLoginError20105(errMsg.getMessage());
                }
                break;
            }
        }
    }

    @Override
    public void OnGetStWithoutPasswd(String account, long uin, long lastLoginUin, int appId,
            long subAppId, WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
        // errMsg may be null in this callback. In that case the log prints an empty string.
        System.out.println("OnGetStWithoutPasswd ret:" + ret + " errMsg:"
                + (errMsg == null ? "" : errMsg.getMessage()));
        if (ret != 0) {
            activity.dismissProgress();
        }
        if (0 == ret) {
            SpManager.getInstance().putBoolean2("LOGIN_STATE_FAILURE_" + account, false);
            activity.onLoginSuccess(account, userSigInfo);
        } else if (15 == ret) {
            // ret 15 shows a short toast through the application context and hands off to
            // LoginUtil.handleLoginExpired, instead of using LoginActivity's own toast.
            ToastUtil.showShortToast(AppEnv.getInstance().getContext(), "登录态失效，请重新登录", 0);
            LoginUtil.handleLoginExpired(AppEnv.getInstance().getContext());
        } else {
            // With a null errMsg, a failure shows nothing beyond dismissing the progress.
            if (null != errMsg) {
                activity.showToast(errMsg.getMessage());
            }

        }
    }
}
