/*
 * Wtlogin callback that, when a signature is fetched without a password and subRet is 0, posts a
 * LoginReloadTask to the UI thread. It passes its stored account and token, in that order.
 */
package com.tencent.gamehelper.webview;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.ErrMsg;

class LoginStListener extends WtloginListener {

    private final String account;
    private final String token;
    final LocalInterface localInterface;

    LoginStListener(LocalInterface localInterface, String account, String token) {
        this.localInterface = localInterface;
        this.account = account;
        this.token = token;
    }

    @Override
    public void OnGetStWithoutPasswd(String uin, long appId, long dwSrcAppid, int subAppId, long ret, WUserSigInfo stInfo, int subRet, ErrMsg errMsg) {
        // Only subRet is checked; ret, stInfo and errMsg are never read, so any nonzero subRet
        // does nothing.
        if (subRet == 0) {
            // The fragment may already be detached when the callback arrives, in which case the
            // reload is skipped. runOnUiThread is used because the WebView must be touched on the
            // main thread.
            if (localInterface.fragment.getActivity() != null) {
                localInterface.fragment.getActivity().runOnUiThread(new LoginReloadTask(this, account, token));
            }
        }
    }

}
