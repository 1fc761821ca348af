package com.tencent.gamehelper.ui.information;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

class DetailChromeClient extends WebChromeClient {
    final InformationDetailActivity activity;

    DetailChromeClient(InformationDetailActivity paramInformationDetailActivity) {
        this.activity = paramInformationDetailActivity;
    }

    @Override
    public boolean onJsAlert(WebView paramWebView, String paramString1, String paramString2,
                             JsResult paramJsResult) {
        if (activity.isFinishing()) {
            return true;
        }
        return super.onJsAlert(paramWebView, paramString1, paramString2, paramJsResult);
    }
}
