/*
 * Runnable that reapplies the game skin to an InfoFragment's root view, passing the
 * fragment_information layout id along with that view to GameSkinManager.
 */
package com.tencent.gamehelper.ui.information;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.skin.GameSkinManager;

class ApplyFragmentSkinRunnable implements Runnable {
    final InfoFragment fragment;

    ApplyFragmentSkinRunnable(InfoFragment infoFragment) {
        this.fragment = infoFragment;
    }

    @Override
    public void run() {
        GameSkinManager.getInstance().applySkin(R.layout.fragment_information, fragment.getView());
    }
}
