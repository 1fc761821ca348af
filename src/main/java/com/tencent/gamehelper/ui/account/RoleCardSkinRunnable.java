/*
 * Runnable that applies the current game skin to the fragment's root view and passes the
 * fragment_role_card layout id along with it.
 */
package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.skin.GameSkinManager;

class RoleCardSkinRunnable implements Runnable {

    final RoleCardFragment fragment;

    RoleCardSkinRunnable(final RoleCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        GameSkinManager.getInstance().applySkin(R.layout.fragment_role_card, this.fragment.getView());
    }
}
