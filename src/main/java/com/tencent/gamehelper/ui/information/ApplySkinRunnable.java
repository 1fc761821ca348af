package com.tencent.gamehelper.ui.information;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.skin.GameSkinManager;

class ApplySkinRunnable implements Runnable {
    final InformationFragment fragment;

    ApplySkinRunnable(InformationFragment paramInformationFragment) {
        this.fragment = paramInformationFragment;
    }

    @Override
    public void run() {
        GameSkinManager.getInstance().applySkin(R.layout.information, fragment.getView());
    }
}
