/*
 * Click listener whose onClick does nothing; attaching it makes a view clickable without any
 * effect.
 */
package com.tencent.gamehelper.webview;

import android.view.View;

class NoopClickListener implements View.OnClickListener {

    final WebViewFragment fragment;

    NoopClickListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

    }

}
