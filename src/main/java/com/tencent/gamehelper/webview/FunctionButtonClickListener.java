/*
 * Click handler for the toolbar function button that ShowFunctionButtonTask sets up. It reports a
 * statistic when the fragment has an event id, then loads the button's URL into the WebView.
 */
package com.tencent.gamehelper.webview;

import android.view.View;

import com.tencent.gamehelper.stat.GameStatReporter;

class FunctionButtonClickListener implements View.OnClickListener {

    private final String url;
    final ShowFunctionButtonTask parent;

    FunctionButtonClickListener(ShowFunctionButtonTask parent, String url) {
        this.parent = parent;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (parent.localInterface.fragment.eventId != 0) {
            // The event reported is the fragment's eventId plus 4, so eventId 100 reports 104; an
            // eventId of 0 skips reporting.
            GameStatReporter.reportEventTrack(parent.localInterface.fragment.eventId + 4, parent.localInterface.fragment.modId);
        }

        parent.localInterface.fragment.webView.loadUrl(url);
    }

}
