/*
 * Hooks the fragment's WebView events into its UI. It fills the toolbar title from the page unless
 * a fixed title is set, and skips JS alerts while the activity is finishing. It opens the picture
 * picker for file uploads, keeping the callback on the fragment so the picker or
 * ChooserCancelListener can answer it. It drives the top progress bar, which HideProgressTask
 * hides 300 ms after loading completes.
 */
package com.tencent.gamehelper.webview;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.PictureSelectDialog;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Web page chrome client
 * @see {@link WebChromeClient}
 */
class ChromeClient extends WebChromeClient {
    final WebViewFragment fragment;

    ChromeClient(WebViewFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onReceivedTitle(WebView webView,String title) {
    	super.onReceivedTitle(webView, title);
    	// webview的标题栏
    	if(TextUtils.isEmpty(fragment.pageTitle)){
    		TextView titleTextView = (TextView)fragment.toolbarView.findViewById(R.id.title);
    		titleTextView.setText(title);
    	}
    }
    
    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
    	//当调用 alert 方法时，判断页面是否运行结束，如果结束则不显示弹出框
    	if(fragment.getActivity().isFinishing()) {
    		// Returning true reports the alert as handled, so no dialog is shown on a closing
    		// activity.
    		return true;
    	}
    	else {
    		return super.onJsAlert(webView, url, message, result);
    	}
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
    {
        // The callback is kept on the fragment rather than here because the picker and the cancel
        // listener both answer it. A new picker is built on every request.
        fragment.uploadCallback = uploadMsg;
        fragment.imagePicker = new PictureSelectDialog(fragment.getActivity());
        fragment.imagePicker.setFragment(true, fragment);
        fragment.imagePicker.setOnCancelListener(new ChooserCancelListener(this));
        fragment.imagePicker.show();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        if (newProgress < 100) {
            fragment.pbLoading.setVisibility(View.VISIBLE);
            // Scales the percentage to the bar's own max; for example, 45 with a max of 1000 gives
            // 0.45 × 1000 = 450.
            double ratio = newProgress / 100D;
            double scale = ratio * fragment.pbLoading.getMax();
            fragment.pbLoading.setProgress((int)scale);
        }
        else {
            // At 100 the bar is first filled, so the completed state shows briefly before the
            // delayed hide runs.
            fragment.pbLoading.setProgress(fragment.pbLoading.getMax());
            fragment.uiHandler.postDelayed(new HideProgressTask(this), 300);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        View loadingView = super.getVideoLoadingProgressView();
        // Falls back to an empty full-size FrameLayout when the superclass supplies no view, so a
        // non-null view is always returned.
        if (loadingView == null) {
            FrameLayout frameLayout = new FrameLayout(fragment.getActivity());
            loadingView = frameLayout;
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return loadingView;
    }
}
