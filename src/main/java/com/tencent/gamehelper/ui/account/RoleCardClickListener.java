/*
 * Click handler that opens role management through the fragment's openRoleManage, whichever view
 * was clicked.
 */
package com.tencent.gamehelper.ui.account;

import android.view.View;

class RoleCardClickListener implements View.OnClickListener {

    final RoleCardFragment fragment;

    RoleCardClickListener(final RoleCardFragment roleCardFragment) {
        this.fragment = roleCardFragment;
    }

    @Override
    public void onClick(final View view) {
        this.fragment.openRoleManage();
    }
}
