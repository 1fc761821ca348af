// Stand-in for the X5 cookie store (com.tencent.smtt.sdk.CookieManager): forwards to android.webkit.CookieManager.
package com.tencent.smtt.sdk;

/** The web views' shared cookie store. */
@SuppressWarnings("deprecation")
public class CookieManager {
    private static final CookieManager instance = new CookieManager();

    public static CookieManager getInstance() {
        return instance;
    }

    public void removeAllCookie() {
        android.webkit.CookieManager.getInstance().removeAllCookie();
    }

    public void setAcceptCookie(boolean accept) {
        android.webkit.CookieManager.getInstance().setAcceptCookie(accept);
    }

    public void setCookie(String url, String value) {
        android.webkit.CookieManager.getInstance().setCookie(url, value);
    }
}
