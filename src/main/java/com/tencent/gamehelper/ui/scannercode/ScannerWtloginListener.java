/*
 * Handles verify-code results from the login SDK after a scan. It stores the returned account and
 * login info on ScannerCodeActivity for ScannerGameLoginCallback, prints the fields and reports
 * the event. On success it asks the game-login client for the flow type of activity.appid. On
 * codes 15 and 16 it relaunches login for the account, and on any other failure it shows an
 * unsupported-game message. In every case scanning is restarted and the base listener is called.
 */
package com.tencent.gamehelper.ui.scannercode;

import android.content.Intent;

import com.tencent.gamehelper.stat.GameStatReporter;

import java.util.List;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginListener;

class ScannerWtloginListener extends WtloginListener {
    final ScannerCodeActivity activity;

    ScannerWtloginListener(ScannerCodeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void OnVerifyCode(String userAccount, byte[] appName, long time, List list, WUserSigInfo sigInfo, byte[] errMsg, int ret) {
        // Stored before ret is checked, so a failed result also replaces any earlier pending
        // account and login info.
        activity.pendingAccount = userAccount;
        activity.loginInfos = list;
        System.out.println((new StringBuilder()).append("userAccount:").append(userAccount).toString());
        System.out.println((new StringBuilder()).append("appName:").append(new String(appName)).toString());
        System.out.println((new StringBuilder()).append("time:").append(time).toString());
        System.out.println((new StringBuilder()).append("errMsg:").append(new String(errMsg)).toString());
        System.out.println((new StringBuilder()).append("ret:").append(ret).toString());
        activity.unusedText = new String(appName);
        // appName is passed twice, once directly and once through unusedText, which holds the same
        // text.
        GameStatReporter.reportVerifyCode(userAccount, new String(appName), activity.unusedText, activity.gameId);
        if(ret != 0) {
            switch(ret) {
                default:
                    // Every other non-zero code, and not only the unsupported-game case, shows
                    // this message.
                    activity.showLongToast("暂不支持此游戏的扫码登录");
                    break;

                case 16:
                case 15:
                    Intent intent = new Intent(activity, com.tencent.gamehelper.ui.login.LoginActivity.class);
                    intent.putExtra("login_type", 1);
                    intent.putExtra("login_account", userAccount);
                    // The relogin result returns under requestAddAccount.
                    activity.startActivityForResult(intent, activity.requestAddAccount);
                    break;
            }
        } else if(activity.gameLogin != null) {
            // The reply arrives as a command-0 response, which ScannerGameLoginCallback turns into
            // the confirmation screen.
            activity.gameLogin.sendGetFlowType(activity.appid);
        }
        // Scanning restarts on every outcome, so the camera is ready again even while the next
        // screen is opening.
        activity.restartScan();
        super.OnVerifyCode(userAccount, appName, time, list, sigInfo, errMsg, ret);
    }
}
