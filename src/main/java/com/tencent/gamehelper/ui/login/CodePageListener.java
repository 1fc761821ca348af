/*
 * Receives the login helper's results for the picture-code screen and either updates
 * CodePageActivity's views or closes it. OnCheckPictureAndGetSt treats ret 2 as a rejected entry:
 * it reloads the picture and prompt for the account from the shared LoginActivity.loginHelper,
 * shows a toast and clears the input. Any other ret packs the account, error and signature into
 * the activity result, uses ret itself as the result code, and finishes the activity.
 * OnRefreshPictureData only redraws the picture and prompt, and only when ret is 0. Both methods
 * read the picture from the helper by account and do not use their imgData argument.
 */
package com.tencent.gamehelper.ui.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

// 获取验证码回调
class CodePageListener extends WtloginListener {
    final CodePageActivity activity;

    CodePageListener(CodePageActivity parent) {
        activity = parent;
    }

    @Override
    public void OnCheckPictureAndGetSt(String account, byte[] imgData,
            WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
        // With ret 2 the activity stays open. If the helper has no picture data, nothing changes,
        // not even the input field.
        if (ret == 2) {
            byte[] picData = LoginActivity.loginHelper
                    .GetPictureData(account);
            if (picData != null) {
                String prompt = LoginActivity.loginHelper
                        .GetPicturePromptValue(account);
                // A null or empty prompt keeps whatever prompt text is already shown.
                if (prompt != null && prompt.length() > 0) {
                    activity.promptText.setText(prompt);
                }
                Bitmap picDataBmp = BitmapFactory.decodeByteArray(picData, 0,
                        picData.length);
                activity.codeImage.setImageBitmap(picDataBmp);
                activity.showToast("验证码有误，请尝试重新输入。");
                activity.codeInput.setText("");
            }
        } else {
            util.LOGI("time_difference:"
                    + LoginActivity.loginHelper.GetTimeDifference());
            // On ret 0 only the time difference is logged. A nonzero ret also logs the error title
            // and message.
            if (0 != ret) {
                util.LOGI("err: " + ret + " title:" + errMsg.getTitle()
                        + " msg:" + errMsg.getMessage());
            }
            Intent it = new Intent();
            Bundle extras = new Bundle();
            extras.putString("ACCOUNT", account);
            extras.putParcelable("ERRMSG", errMsg);
            extras.putParcelable("USERSIG", userSigInfo);
            it.putExtras(extras);
            // The caller receives 0 on success and the raw error code otherwise, with the details
            // in the ERRMSG extra.
            activity.setResult(ret, it);
            activity.finish();
        }

    };

    @Override
    public void OnRefreshPictureData(String account,
            WUserSigInfo userSigInfo, byte[] imgData, int ret, ErrMsg errMsg) {
        // On a nonzero ret the old picture stays on screen and no message is shown.
        if (ret == 0) {
            byte[] picData = LoginActivity.loginHelper
                    .GetPictureData(account);
            if (picData != null) {
                String prompt = LoginActivity.loginHelper
                        .GetPicturePromptValue(account);
                if (prompt != null && prompt.length() > 0) {
                    activity.promptText.setText(prompt);
                }
                Bitmap picDataBmp = BitmapFactory.decodeByteArray(picData, 0,
                        picData.length);
                activity.codeImage.setImageBitmap(picDataBmp);
            }
        }
    };
}
