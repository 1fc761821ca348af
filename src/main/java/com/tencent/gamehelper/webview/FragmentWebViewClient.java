package com.tencent.gamehelper.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.util.Logger;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Web client
 * @see {@link WebViewClient}
 */
class FragmentWebViewClient extends WebViewClient {
    final WebViewFragment fragment;

    FragmentWebViewClient(WebViewFragment fragment)
    {
        this.fragment = fragment;
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String url)
    {
    	System.out.println("跳转的url:"+url);
        boolean flag = false;
        // Both app schemes return true whether or not an app opened, so the WebView never tries to
        // load them itself. Any other URL returns false and loads normally.
        if (url.startsWith("mqqapi://")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                fragment.startActivity(intent);
                flag = true;
            }
            catch (Exception e) {
                fragment.showToast("请安装手机QQ");
                flag = true;
            }
        }
        else if (url.startsWith("weixin://")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                fragment.startActivity(intent);
                flag = true;
            } catch (Exception e) {
                fragment.showToast("请安装微信");
                flag = true;
            }
        }
        return flag;
    }

    public void onPageFinished(WebView webView, String url)
    {
        Logger.logDebug("url===" + url);
        // The reset means history is cleared at most once each time pageLoaded is set elsewhere.
        if (fragment.pageLoaded) fragment.webView.clearHistory();
        fragment.pageLoaded = false;
    }

    public void onPageStarted(WebView webView, String url, Bitmap favicon)
    {
        fragment.uiHandler.postDelayed(new DelayedRefreshTask(this), 500);
    }

    public void onReceivedError(WebView webView, int errorCode,String description, String failingUrl)
    {
        super.onReceivedError(webView, errorCode, description ,failingUrl);
        if (failingUrl.contains("file://")) {
            GameStatReporter.reportEventWithMessage(88 + this.fragment.eventId, this.fragment.modId, description);
        }
        fragment.tipsController.showError(new ReloadClickListener(this, webView));
    }
}
