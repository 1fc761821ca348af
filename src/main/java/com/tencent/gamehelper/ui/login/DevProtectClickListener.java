/*
 * Handles clicks on DevProtectActivity. Only the startVerify button acts: it asks the shared login
 * helper to refresh SMS data for the static DevProtectActivity.account, passing
 * Constants.splashDelay and a fresh signature object from LoginUtil. The result arrives later
 * through the helper's listener, not here.
 */
package com.tencent.gamehelper.ui.login;

import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.Constants;
import com.tencent.gamehelper.util.LoginUtil;

import oicq.wlogin_sdk.request.WUserSigInfo;

class DevProtectClickListener implements View.OnClickListener {
    final DevProtectActivity activity;

    DevProtectClickListener(DevProtectActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.startVerify: {
                WUserSigInfo userSigInfo = LoginUtil.buildUserSigInfo();
                LoginActivity.loginHelper.RefreshSMSData(DevProtectActivity.account,
                        Constants.splashDelay, userSigInfo);
                break;
            }
            default: {
                break;
            }
        }
    }
}
