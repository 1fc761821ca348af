/*
 * Runnable that reapplies the current game skin to the fragment's root view using the
 * contact_layout layout id. The view is read when the task runs, not when it is constructed.
 */
package com.tencent.gamehelper.ui.contact;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.skin.GameSkinManager;

class SkinRefreshTask implements Runnable {

    final ContactFragment fragment;

    SkinRefreshTask(ContactFragment contactFragment) {
        fragment = contactFragment;
    }

    @Override
    public void run() {
        GameSkinManager.getInstance().applySkin(R.layout.contact_layout, fragment.getView());
    }

}
