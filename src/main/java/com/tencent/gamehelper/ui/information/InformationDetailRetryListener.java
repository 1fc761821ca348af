/*
 * Retry handler for the detail page: it shows the loading state first, then requests the detail
 * again for the activity's current infoId.
 */
package com.tencent.gamehelper.ui.information;

import android.view.View;

class InformationDetailRetryListener implements View.OnClickListener {
    final DetailCallback owner;

    InformationDetailRetryListener(DetailCallback paramDetailCallback) {
        this.owner = paramDetailCallback;
    }

    @Override
    public void onClick(View paramView) {
        owner.activity.webViewTipsHelper.showLoading();
        owner.activity.requestInfoDetail(owner.activity.infoId);
    }
}
