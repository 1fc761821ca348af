/*
 * Runnable that opens the given URL in a new WebView screen through LoginUtil.openWebView. It
 * carries over the fragment's game, the role and account mode flags and the current role id, and
 * passes no cache type, folder or button name.
 */
package com.tencent.gamehelper.webview;

import android.app.Activity;

import com.tencent.gamehelper.util.LoginUtil;

class ShareDirectTask implements Runnable {

    private final int flag;

    final LocalInterface localInterface;
    private final Activity activity;
    private final String url;

    ShareDirectTask(LocalInterface localInterface, Activity activity, String url, int flag) {
        this.localInterface = localInterface;
        this.activity = activity;
        this.url = url;
        this.flag = flag;
    }

    @Override
    public void run() {

        // A flag of 0 sets the second-to-last boolean to true and any other flag sets it to false;
        // a missing current role is sent as an empty string.
        LoginUtil.openWebView(
            activity, url, "",localInterface.fragment.currentGame, localInterface.fragment.loadMode == WebViewFragment.MODE_ROLE, localInterface.fragment.loadMode == WebViewFragment.MODE_ACCOUNT,
            0, 0, 0, 0, "", "", false, "", true, flag == 0,
            localInterface.fragment.currentRole == null ? "" : localInterface.fragment.currentRole.f_roleId + "");
    }

}
