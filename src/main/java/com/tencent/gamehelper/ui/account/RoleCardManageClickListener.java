package com.tencent.gamehelper.ui.account;

import android.view.View;

import com.tencent.gamehelper.stat.GameStatReporter;

class RoleCardManageClickListener implements View.OnClickListener {

    final RoleCardFragment fragment;

    RoleCardManageClickListener(final RoleCardFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Opens role management through the fragment first, then reports the event.
     */
    @Override
    public void onClick(final View view) {
        this.fragment.openRoleManage();
        GameStatReporter.reportEvent20903();
    }
}
