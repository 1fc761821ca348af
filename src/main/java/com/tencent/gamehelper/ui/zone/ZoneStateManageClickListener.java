/*
 * Attached by showEmptyView to the empty view's button; opens RoleManageActivity with a bare
 * intent carrying no extras.
 */
package com.tencent.gamehelper.ui.zone;

import android.content.Intent;
import android.view.View;

import com.tencent.gamehelper.ui.account.RoleManageActivity;

class ZoneStateManageClickListener implements View.OnClickListener {
    final ZoneStateActivity activity;

    ZoneStateManageClickListener(ZoneStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent(activity, RoleManageActivity.class);
        activity.startActivity(it);
    }
}
