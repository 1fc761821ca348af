// Stand-in for the X5 web view's chrome client (com.tencent.smtt.sdk.WebChromeClient): the calls the stand-in WebView forwards.
package com.tencent.smtt.sdk;

import android.net.Uri;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.JsResult;

/** Does nothing by default; onJsAlert returning false leaves the alert to the web view. */
public class WebChromeClient {
    public void onReceivedTitle(WebView view, String title) {
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
        uploadFile.onReceiveValue(null);
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public View getVideoLoadingProgressView() {
        return null;
    }
}
