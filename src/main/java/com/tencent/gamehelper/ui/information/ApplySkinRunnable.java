/*
 * Runnable that reapplies the game skin to an InformationFragment's root view, passing the
 * information layout id along with that view to GameSkinManager.
 */
package com.tencent.gamehelper.ui.information;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.skin.GameSkinManager;

class ApplySkinRunnable implements Runnable {
    final InformationFragment fragment;

    ApplySkinRunnable(InformationFragment informationFragment) {
        this.fragment = informationFragment;
    }

    @Override
    public void run() {
        GameSkinManager.getInstance().applySkin(R.layout.information, fragment.getView());
    }
}
