package com.tencent.gamehelper.ui.information;

import android.view.View;

import com.tencent.smtt.sdk.WebView;

class ReloadClickListener implements View.OnClickListener {
    private final String failingUrl;
    final DetailWebViewClient outer;
    private final WebView webView;

    ReloadClickListener(DetailWebViewClient paramDetailWebViewClient, WebView paramWebView,
                        String paramString) {
        this.outer = paramDetailWebViewClient;
        this.webView = paramWebView;
        this.failingUrl = paramString;
    }

    @Override
    public void onClick(View paramView) {
        webView.loadUrl("");
        webView.postDelayed(new ReloadRunnable(this, failingUrl), 200L);
    }
}
