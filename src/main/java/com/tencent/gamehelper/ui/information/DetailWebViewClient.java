package com.tencent.gamehelper.ui.information;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class DetailWebViewClient extends WebViewClient {
    final InformationDetailActivity activity;

    DetailWebViewClient(InformationDetailActivity paramInformationDetailActivity) {
        this.activity = paramInformationDetailActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
        return false;
    }

    @Override
    public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
    }

    @Override
    public void onPageFinished(WebView paramWebView, String paramString) {
        activity.webViewTipsHelper.showContent();
    }

    @Override
    public void onReceivedError(WebView paramWebView, int paramInt, String paramString1,
                                String paramString2) {
        super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
        activity.webViewTipsHelper.showError(new ReloadClickListener(this, paramWebView, paramString2));
    }
}
