/*
 * Click handler that finishes the activity hosting the fragment. getActivity must not be null when
 * clicked, or the call throws a NullPointerException.
 */
package com.tencent.gamehelper.ui.account;

import android.view.View;

class RoleCardCloseClickListener implements View.OnClickListener {

    final RoleCardFragment fragment;

    RoleCardCloseClickListener(final RoleCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        this.fragment.getActivity().finish();
    }
}
