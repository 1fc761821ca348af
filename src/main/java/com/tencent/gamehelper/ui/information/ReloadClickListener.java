/*
 * Retry action for a failed detail page. It clears the web view by loading an empty URL, then
 * after 200 ms reloads the failing URL through ReloadRunnable.
 */
package com.tencent.gamehelper.ui.information;

import android.view.View;

import com.tencent.smtt.sdk.WebView;

class ReloadClickListener implements View.OnClickListener {
    private final String failingUrl;
    final DetailWebViewClient outer;
    private final WebView webView;

    ReloadClickListener(DetailWebViewClient client, WebView view,
                        String url) {
        this.outer = client;
        this.webView = view;
        this.failingUrl = url;
    }

    @Override
    public void onClick(View view) {
        webView.loadUrl("");
        // The delay lets the empty load start before the failing URL is requested again.
        webView.postDelayed(new ReloadRunnable(this, failingUrl), 200L);
    }
}
