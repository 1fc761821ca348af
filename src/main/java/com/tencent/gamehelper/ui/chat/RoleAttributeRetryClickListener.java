/*
 * Retry button handler: without a network connection it only shows a toast; otherwise it shows the
 * progress bar, hides the failure text and asks the activity to request the role card again.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.View;

import com.tencent.gamehelper.util.NetworkUtil;

class RoleAttributeRetryClickListener implements android.view.View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (!NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
            activity.showToast("网络连接不可用，请检查网络");
            return;
        } else {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.loadFailedText.setVisibility(View.GONE);
            activity.requestRoleCard();
            return;
        }
    }

    RoleAttributeRetryClickListener(RoleAttributeActivity roleAttributeActivity) {
        activity = roleAttributeActivity;
    }

    final RoleAttributeActivity activity;
}
