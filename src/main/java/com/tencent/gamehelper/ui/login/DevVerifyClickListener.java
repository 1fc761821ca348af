/*
 * Handles the two buttons of DevVerifyActivity. resendSMS asks the shared login helper to send the
 * SMS data again for the static DevVerifyActivity.account. verifySMS reads the code typed into
 * R.id.SMSCode and submits its bytes through CheckSMSAndGetSt. Each request builds a new signature
 * object with LoginUtil, and each outcome comes back asynchronously to the helper's listener.
 */
package com.tencent.gamehelper.ui.login;

import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.Constants;
import com.tencent.gamehelper.util.LoginUtil;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.tools.util;

class DevVerifyClickListener implements View.OnClickListener {
    final DevVerifyActivity activity;

    DevVerifyClickListener(DevVerifyActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.resendSMS: {
                WUserSigInfo userSigInfo = LoginUtil.buildUserSigInfo();
                LoginActivity.loginHelper.RefreshSMSData(DevVerifyActivity.account,
                        Constants.splashDelay, userSigInfo);
                break;
            }
            case R.id.verifySMS: {
                String smsCode = null;
                TextView smsCodeText = (TextView) activity
                        .findViewById(R.id.SMSCode);
                if (smsCodeText != null) {
                    smsCode = smsCodeText.getText().toString();
                    // Only the length of the code is logged, not its content.
                    util.LOGI("smsCode length: " + smsCode.length());
                }
                WUserSigInfo userSigInfo = LoginUtil.buildUserSigInfo();
                // getBytes encodes the code with the platform default charset.
                LoginActivity.loginHelper.CheckSMSAndGetSt(DevVerifyActivity.account,
                        smsCode.getBytes(), userSigInfo);
                break;
            }
            default: {
                break;
            }
        }
    }
}
