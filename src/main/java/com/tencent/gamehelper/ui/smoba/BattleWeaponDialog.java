/*
 * Shows a web page inside a full-width dialog. A loading dialog appears as soon as this dialog is
 * constructed, and it is dismissed when the page finishes loading or this dialog is dismissed.
 * setUrl must be called before show(), since onShow is where the URL is loaded; an empty or null
 * URL loads nothing. On dismissal the web view is stopped, removed from its parent and destroyed,
 * so a dismissed instance holds a destroyed web view.
 */
package com.tencent.gamehelper.ui.smoba;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.LoadingDialog;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class BattleWeaponDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener
{
    private String url = null;
    private WebView webView;
    private LoadingDialog loadingDialog;
    private Activity activity;

    /**
     * setContentView must come before initViews, which looks up its views in that layout.
     */
    public BattleWeaponDialog(Activity a)
    {
        super(a, R.style.smoba_dialog);
        activity = a;
        setContentView(R.layout.dialog_weapon_show);
        initViews();
        initExtra();
    }

    private void initViews()
    {
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setMessage("正在加载...");
        loadingDialog.show();

        webView = (WebView) findViewById(R.id.tgt_id_webview);
        // Removes three named JavaScript interfaces from the web view before any page is loaded.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        findViewById(R.id.tipClose).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                BattleWeaponDialog.this.dismiss();
            }
        });

        setOnDismissListener(this);
        setOnShowListener(this);

        WebSettings settings = webView.getSettings();
        // Pages are fetched without the cache and with JavaScript on, and "/GameHelper" is
        // appended to the default user agent.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        String userAgent = settings.getUserAgentString();
        settings.setUserAgentString(userAgent + "/GameHelper");

        webView.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));

        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onReceivedTitle(WebView webView, String s)
            {
                super.onReceivedTitle(webView, s);
            }
        });

        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView webView, String s)
            {
                super.onPageFinished(webView, s);
                // Hides the loading indicator once a page finishes; each later finish repeats the
                // dismiss call.
                if(loadingDialog != null)
                {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap)
            {
                super.onPageStarted(webView, s, bitmap);
            }
        });

        // 设置Dialog宽度占满屏幕。
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);
    }

    private void initExtra()
    {
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    /**
     * Tears down in order: hide the loading indicator, stop loading, detach from the parent, clear
     * child views, destroy. Any exception during teardown is swallowed.
     */
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        if(loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
        try
        {
            if(webView != null)
            {
                webView.stopLoading();
                ViewGroup parent = (ViewGroup) webView.getParent();
                if(parent != null)
                {
                    parent.removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
            }
        }
        catch (Throwable t)
        {
            // add nothing
        }
    }

    /**
     * Loads the URL only when one is set, and swallows any error from loadUrl.
     */
    @Override
    public void onShow(DialogInterface dialog)
    {
        if (!TextUtils.isEmpty(url)) {
            try {
                webView.loadUrl(url);
            } catch (Throwable t) {
                // add nothing
            }
        }
    }
}
