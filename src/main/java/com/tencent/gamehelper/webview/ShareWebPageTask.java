/*
 * Runnable that opens the given URL in a new WebView screen through LoginUtil.openWebView, with
 * the fragment's game, mode flags and current role id and default values elsewhere. Unlike
 * ShareDirectTask, the second-to-last boolean is always false. Nothing happens when there is no
 * current game.
 */
package com.tencent.gamehelper.webview;

import android.app.Activity;

import com.tencent.gamehelper.util.LoginUtil;

class ShareWebPageTask implements Runnable {

    final LocalInterface localInterface;
    private final Activity activity;
    private final String url;

    ShareWebPageTask(LocalInterface localInterface, Activity activity, String url) {
        this.localInterface = localInterface;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        if (localInterface.fragment.currentGame != null) {
            LoginUtil.openWebView(activity, url, "", localInterface.fragment.currentGame,
                localInterface.fragment.loadMode == WebViewFragment.MODE_ROLE, localInterface.fragment.loadMode == WebViewFragment.MODE_ACCOUNT,
                0, 0, 0, 0, "", "", false, "", true, false,
                localInterface.fragment.currentRole == null ? "" : localInterface.fragment.currentRole.f_roleId + "");
        }
    }

}
