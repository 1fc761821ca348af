// Stand-in for the X5 SDK entry (com.tencent.smtt.sdk.QbSdk): no X5 core to load.
package com.tencent.smtt.sdk;

import android.content.Context;

/** The stand-in web view runs on the system WebView, so there is nothing to prepare. */
public class QbSdk {
    public static void preInit(Context context) {
    }
}
