package com.tencent.gamehelper.ui.scannercode;

import android.content.Intent;

import com.tencent.gamehelper.stat.GameStatReporter;

import java.util.List;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginListener;

/**
 * Handles the verify result after a code is scanned.
 */
class ScannerWtloginListener extends WtloginListener {
    final ScannerCodeActivity activity;

    ScannerWtloginListener(ScannerCodeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void OnVerifyCode(String s, byte[] appName, long l, List list, WUserSigInfo sigInfo, byte[] errMsg, int i) {
        // Stored before the return code is checked; ScannerGameLoginCallback opens the
        // confirmation screen only when both are non-null.
        activity.pendingAccount = s;
        activity.loginInfos = list;
        System.out.println((new StringBuilder()).append("userAccount:").append(s).toString());
        System.out.println((new StringBuilder()).append("appName:").append(new String(appName)).toString());
        System.out.println((new StringBuilder()).append("time:").append(l).toString());
        System.out.println((new StringBuilder()).append("errMsg:").append(new String(errMsg)).toString());
        System.out.println((new StringBuilder()).append("ret:").append(i).toString());
        activity.unusedText = new String(appName);
        GameStatReporter.reportVerifyCode(s, new String(appName), activity.unusedText, activity.gameId);
        if(i != 0) {
            switch(i) {
                // Any nonzero code other than 15 or 16 gets this toast.
                default:
                    activity.showLongToast("暂不支持此游戏的扫码登录");
                    break;

                case 16:
                case 15:
                    Intent intent = new Intent(activity, com.tencent.gamehelper.ui.login.LoginActivity.class);
                    intent.putExtra("login_type", 1);
                    intent.putExtra("login_account", s);
                    activity.startActivityForResult(intent, activity.requestAddAccount);
                    break;
            }
        } else if(activity.gameLogin != null) {
            // On success, the next step asks for the flow type of appid.
            activity.gameLogin.sendGetFlowType(activity.appid);
        }
        // Scanning restarts whatever the return code was.
        activity.restartScan();
        super.OnVerifyCode(s, appName, l, list, sigInfo, errMsg, i);
    }
}
