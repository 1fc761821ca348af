/*
 * Chrome client for the detail activity's web view. Once the activity is finishing, it reports
 * JavaScript alerts as handled; otherwise it uses the default handling.
 */
package com.tencent.gamehelper.ui.information;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

class DetailChromeClient extends WebChromeClient {
    final InformationDetailActivity activity;

    DetailChromeClient(InformationDetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
        if (activity.isFinishing()) {
            // Returning true claims the alert, so no dialog appears for a closing activity.
            return true;
        }
        return super.onJsAlert(view, url, message, result);
    }
}
