/*
 * Opens the switch popup under the clicked view, if the popup exists, and reports event 1 plus
 * eventId on every click, even when no popup is shown.
 */
package com.tencent.gamehelper.webview;

import android.view.View;

import com.tencent.gamehelper.stat.GameStatReporter;

/*
 * Shows the switch popup below the clicked view
 */
class PopupClickListener implements View.OnClickListener {
    final WebViewFragment fragment;

    PopupClickListener(WebViewFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(View v)
    {
        if (this.fragment.switchPopup != null) this.fragment.switchPopup.showAsDropDown(v);
        GameStatReporter.reportEventTrack(1 + this.fragment.eventId, this.fragment.modId);
    }

}
