/*
 * Retries a failed load. It saves the current URL before calling loadUrl(""), then posts a
 * ReloadTask 200 ms later to load that saved URL.
 */
package com.tencent.gamehelper.webview;

import android.view.View;

import com.tencent.smtt.sdk.WebView;

/*
 * Click listener on reload button
 * @see {@link View.OnClickListener}
 */
class ReloadClickListener implements View.OnClickListener {
    final FragmentWebViewClient client;
    private final WebView webView;

    ReloadClickListener(FragmentWebViewClient client, WebView webView)
    {
        this.client = client;
        this.webView = webView;
    }

    public void onClick(View v)
    {
        String currentUrl = webView.getUrl();
        webView.loadUrl("");
        webView.postDelayed(new ReloadTask(this, webView, currentUrl), 200);
    }
}
