/*
 * Web view client for the detail activity. It keeps every link inside the web view and drives the
 * activity's tips helper: the content view when a page finishes, and an error view with a reload
 * action when loading fails.
 */
package com.tencent.gamehelper.ui.information;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class DetailWebViewClient extends WebViewClient {
    final InformationDetailActivity activity;

    DetailWebViewClient(InformationDetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the web view load every URL itself.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.webViewTipsHelper.showContent();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The failing URL is kept so that the reload action can load it again.
        activity.webViewTipsHelper.showError(new ReloadClickListener(this, view, failingUrl));
    }
}
