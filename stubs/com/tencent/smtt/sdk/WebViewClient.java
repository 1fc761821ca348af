// Stand-in for the X5 web view's page client (com.tencent.smtt.sdk.WebViewClient): the calls the stand-in WebView forwards.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

/** Does nothing by default; the web view loads every URL itself. */
public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
