/*
 * Handles the close-code result for ConfirmationActivity. Every field is printed to standard
 * output, and then the result is branched on. Success with appidType 2 reports the event, sets
 * RESULT_OK, drops gameLogin and finishes. Success with any other appidType changes nothing here.
 * Every failure is reported with its error text, and then either a message is shown or, for codes
 * 15 and 16, LoginActivity is relaunched for the same account. The base listener is always called
 * last.
 */
package com.tencent.gamehelper.ui.scannercode;

import android.app.Activity;
import android.content.Intent;

import com.tencent.gamehelper.stat.GameStatReporter;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.util;

class ConfirmWtloginListener extends WtloginListener {

    final ConfirmationActivity activity;

    ConfirmWtloginListener(final ConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnCloseCode(String userAccount, byte[] appName, long time, WUserSigInfo sigInfo, byte[] errMsg, int ret) {
        System.out.println((new StringBuilder()).append("userAccount:").append(userAccount).toString());
        System.out.println((new StringBuilder()).append("appName:").append(util.buf_to_string(appName)).toString());
        System.out.println((new StringBuilder()).append("time:").append(time).toString());
        // errMsg and appName are turned into text each time they are used, and errMsg goes through
        // the platform default charset.
        System.out.println((new StringBuilder()).append("errMsg:").append(new String(errMsg)).toString());
        System.out.println((new StringBuilder()).append("ret:").append(ret).toString());
        if(ret == 0) {
            // Only appidType 2 finishes the activity. Other successful types leave the screen open
            // for a later step such as the push handled by ConfirmGameLoginCallback.
            if(activity.appidType == 2) {
                activity.setResult(Activity.RESULT_OK);
                GameStatReporter.reportCloseCodeSuccess(userAccount, util.buf_to_string(appName), ret, activity.gameId);
                // Clearing gameLogin makes ConfirmGameLoginCallback ignore any push that arrives
                // after the screen is closing.
                activity.gameLogin = null;
                activity.finish();
            }
        } else {
            // Failures are reported before the code is branched on, so every failure is counted,
            // including the relogin cases.
            GameStatReporter.reportCloseCodeFailure(userAccount, util.buf_to_string(appName), new String(errMsg), activity.gameId);
            switch(ret) {
                case 40:
                    activity.showToast("封号禁止登录");
                    break;

                case 15:
                case 16:
                    // the login has to be renewed before the code can be closed
                    Intent intent = new Intent(activity, com.tencent.gamehelper.ui.login.LoginActivity.class);
                    intent.putExtra("login_type", 1);
                    intent.putExtra("login_account", userAccount);
                    // The renewed login comes back through activity.requestCode, and the activity
                    // decides whether to retry.
                    activity.startActivityForResult(intent, activity.requestCode);
                    break;

                case 32:
                    activity.showToast("账号冻结");
                    break;

                case 33:
                    activity.showToast("账号是黑名单");
                    break;

                default:
                    // Any other code shows the server's own error text.
                    activity.showToast(new String(errMsg));
                    break;
            }
        }
        // The base implementation runs after all local handling, both on success and on failure.
        super.OnCloseCode(userAccount, appName, time, sigInfo, errMsg, ret);
    }
}
