// Stand-in for the X5 cookie sync (com.tencent.smtt.sdk.CookieSyncManager): flushes android.webkit.CookieManager.
package com.tencent.smtt.sdk;

import android.content.Context;

/** Writes the cookie store out. */
public class CookieSyncManager {
    private static CookieSyncManager instance;

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (instance == null) {
            instance = new CookieSyncManager();
        }
        return instance;
    }

    public static synchronized CookieSyncManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("CookieSyncManager::createInstance() needs to be called first");
        }
        return instance;
    }

    public void sync() {
        android.webkit.CookieManager.getInstance().flush();
    }
}
