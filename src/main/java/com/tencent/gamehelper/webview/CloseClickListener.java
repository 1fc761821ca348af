/*
 * Click handler that loads an empty URL into the fragment's WebView, if there is one, and then
 * finishes the hosting activity.
 */
package com.tencent.gamehelper.webview;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final WebViewFragment fragment;

    CloseClickListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.webView != null)
            fragment.webView.loadUrl("");

        fragment.getActivity().finish();
    }

}
