/*
 * Item click handler that opens role management only for positions past the last role, such as a
 * footer row. With 3 roles, position 3 opens it, while positions 0 to 2 do nothing here.
 */
package com.tencent.gamehelper.ui.account;

import android.view.View;
import android.widget.AdapterView;

class RoleCardFooterClickListener implements AdapterView.OnItemClickListener {

    final RoleCardFragment fragment;

    RoleCardFooterClickListener(final RoleCardFragment roleCardFragment) {
        this.fragment = roleCardFragment;
    }

    @Override
    public void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        if (position >= this.fragment.accountAdapter.getRoles().size()) {
            this.fragment.openRoleManage();
        }
    }
}
