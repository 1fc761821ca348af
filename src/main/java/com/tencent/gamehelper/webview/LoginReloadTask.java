/*
 * Runnable that LoginStListener posts after a sign-in ticket is fetched; it reloads the fragment's
 * page.
 */
package com.tencent.gamehelper.webview;

import android.text.TextUtils;

class LoginReloadTask implements Runnable {

    private final String url;
    private final String account;
    final LoginStListener parent;

    LoginReloadTask(LoginStListener parent, String url, String account) {
        this.parent = parent;
        this.url = url;
        this.account = account;
    }

    @Override
    public void run() {
        // When cacheType is 0, cookies are set for account and the share URL is rebuilt with
        // account as both uin arguments, together with the current game and role. For any other
        // cacheType the current URL is simply reloaded.
        if (parent.localInterface.fragment.cacheType == 0) {
            String urlInner = url;
            // An empty url, or the literal text "null" in any case, falls back to the URL the
            // WebView is currently showing.
            if (TextUtils.isEmpty(urlInner) || "null".equalsIgnoreCase(urlInner)) {
                urlInner = parent.localInterface.fragment.webView.getUrl();
            }
            parent.localInterface.fragment.setCookies(account);
            parent.localInterface.fragment.webView.loadUrl(WebUrlUtils.buildShareUrl(parent.localInterface.fragment.getActivity(),
                parent.localInterface.fragment.currentGame, urlInner, account, account,parent.localInterface.fragment.currentRole));
        } else {
            parent.localInterface.fragment.webView.loadUrl(parent.localInterface.fragment.webView.getUrl());
        }
    }

}
