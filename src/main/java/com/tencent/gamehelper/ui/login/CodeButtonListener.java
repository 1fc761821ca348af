/*
 * Handles the two buttons on the picture-code page. Refresh asks the shared static login helper
 * for a new picture. The code button submits the typed text as bytes, together with the account
 * that the page holds. Each click first builds a fresh signature-info object through LoginUtil and
 * then calls the helper.
 */
package com.tencent.gamehelper.ui.login;

import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.util.LoginUtil;

import oicq.wlogin_sdk.request.WUserSigInfo;

class CodeButtonListener implements View.OnClickListener {

    /**
     * The page's account and code input are read at click time, so both must already be set when a
     * click arrives.
     */
    final CodePageActivity activity;

    CodeButtonListener(CodePageActivity codePageActivity) {
        activity = codePageActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tgt_id_login_refresh: {
                WUserSigInfo sigInfo = LoginUtil.buildUserSigInfo();
                LoginActivity.loginHelper.RefreshPictureData(activity.account,
                        sigInfo);
                break;
            }
            case R.id.tgt_id_login_btnCode: {
                WUserSigInfo sigInfo = LoginUtil.buildUserSigInfo();
                LoginActivity.loginHelper.CheckPictureAndGetSt(activity.account,
                        activity.codeInput.getText().toString().getBytes(),
                        sigInfo);
                break;
            }
            default:
                break;
        }
    }

}
