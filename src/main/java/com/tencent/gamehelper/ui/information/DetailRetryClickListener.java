/*
 * Retry handler for a failed detail load: it shows the loading tips and asks for the detail again
 * using the activity's current infoId.
 */
package com.tencent.gamehelper.ui.information;

import android.view.View;

class DetailRetryClickListener implements View.OnClickListener
{
    final DetailCallback callback;

    DetailRetryClickListener(DetailCallback detailcallback)
    {
        callback = detailcallback;
    }

    public void onClick(View view)
    {
        // Loading shows before the request, so the error is replaced at once.
        callback.activity.webViewTipsHelper.showLoading();
        callback.activity.requestInfoDetail(callback.activity.infoId);
    }
}
