/*
 * Works like ShareDirectTask but reopens the fragment's own page with its full setup: cacheType,
 * folderName and buttonName. The given URL goes in a separate argument, and the boolean that
 * ShareDirectTask leaves false is set to true. Nothing happens when no game is set.
 */
package com.tencent.gamehelper.webview;

import android.app.Activity;

import com.tencent.gamehelper.util.LoginUtil;

class ShareFullTask implements Runnable {

    private final int flag;

    final LocalInterface localInterface;
    private final Activity activity;
    private final String url;

    ShareFullTask(LocalInterface localInterface, Activity activity, String url, int flag) {
        this.localInterface = localInterface;
        this.activity = activity;
        this.url = url;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (localInterface.fragment.currentGame != null) {
            // In role or account mode the new screen opens baseUrl, otherwise openUrl. The task's
            // own url is passed in the later string position, and a flag of 0 maps to true in the
            // second-to-last boolean.
            LoginUtil.openWebView(activity, localInterface.fragment.loadMode == WebViewFragment.MODE_ROLE || localInterface.fragment.loadMode == WebViewFragment.MODE_ACCOUNT ? localInterface.fragment.baseUrl : localInterface.fragment.openUrl, "", localInterface.fragment.currentGame, localInterface.fragment.loadMode == WebViewFragment.MODE_ROLE, localInterface.fragment.loadMode == WebViewFragment.MODE_ACCOUNT,
                0, 0, 0, localInterface.fragment.cacheType, localInterface.fragment.folderName, url, true, localInterface.fragment.buttonName, true, flag == 0, localInterface.fragment.currentRole == null ? "" : localInterface.fragment.currentRole.f_roleId + "");
        }
    }

}
