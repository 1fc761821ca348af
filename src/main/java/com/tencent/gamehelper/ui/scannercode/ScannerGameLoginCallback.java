/*
 * Handles game-login SDK responses on the scanner screen. A successful command-0 response,
 * carrying a CallbackAppidTypeStruct, opens ConfirmationActivity. It only does so if
 * ScannerWtloginListener has already stored a pending account and login info, and it passes the
 * appid type with the game id, the scanned text, the app name, the code bytes, the account and the
 * login info. Failures are turned into a standard network code and shown as short toasts. Pushes
 * are only logged.
 */
package com.tencent.gamehelper.ui.scannercode;

import android.content.Intent;

import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.util.Logger;
import com.tencent.gamehelper.view.ToastUtil;

import gameloginsdk.CallbackAppidTypeStruct;
import gameloginsdk.GameLoginConst;
import gameloginsdk.IGameLoginCallback;

import java.io.Serializable;

class ScannerGameLoginCallback implements IGameLoginCallback {
    final ScannerCodeActivity activity;

    ScannerGameLoginCallback(ScannerCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRespCallback(int ret, int seq, int cmd, Object obj) {
        // Only command 0 is handled. Every other command is ignored.
        switch(cmd) {
            case 0:
                // The cast happens before ret is checked, so obj must be this type or null even on
                // failure. On the failure path the struct is not read.
                CallbackAppidTypeStruct appidTypeStruct = (CallbackAppidTypeStruct)obj;
                if(ret == 0) {
                    // Both values come from an earlier OnVerifyCode call. If either is missing, a
                    // successful response opens nothing.
                    if(activity.pendingAccount != null && activity.loginInfos != null) {
                        Intent intent = new Intent(activity, ConfirmationActivity.class);
                        intent.putExtra("appidType", appidTypeStruct.appidType);
                        intent.putExtra("gameId", activity.gameId);
                        intent.putExtra("qrcodeContent", activity.scannedText);
                        intent.putExtra("scannerAppName", activity.unusedText);
                        intent.putExtra("scanner_code", activity.codeBytes);
                        intent.putExtra("account", activity.pendingAccount);
                        intent.putExtra("scanner_data", (Serializable)activity.loginInfos);
                        // The result comes back under requestLogin, which keeps it apart from the
                        // scanner's LoginActivity launches.
                        activity.startActivityForResult(intent, activity.requestLogin);
                        // The code bytes are dropped once handed to the confirmation screen, so
                        // the same code is not sent a second time.
                        activity.codeBytes = null;
                    }
                } else {
                    // filterNormalCode maps the raw ret onto the GameLoginConst error values that
                    // the cases below match. Codes not listed show nothing.
                    int netErrorCode = GameLoginConst.filterNormalCode(ret);
                    switch(netErrorCode) {
                        default:
                            break;

                        case -10:
                            // The application context is used, so the toast still shows if the
                            // activity has gone away.
                            ToastUtil.showShortToast(AppEnv.getInstance().getContext(), "非法参数", 0);
                            break;

                        case -9:
                            ToastUtil.showShortToast(AppEnv.getInstance().getContext(), "shark错误", 0);
                            break;

                        case -8:
                            ToastUtil.showShortToast(AppEnv.getInstance().getContext(), "服务器没回包", 0);
                            break;

                        case -4:
                            ToastUtil.showShortToast(AppEnv.getInstance().getContext(), "网络超时", 0);
                            break;

                        case -2:
                            ToastUtil.showShortToast(AppEnv.getInstance().getContext(), "网络不可用", 0);
                            break;

                        case -3:
                            ToastUtil.showShortToast(AppEnv.getInstance().getContext(), "网络错误", 0);
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onPush(int type, Object obj) {
        Logger.logWarn("scanner push");
    }
}
