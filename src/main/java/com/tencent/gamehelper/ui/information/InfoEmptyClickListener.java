package com.tencent.gamehelper.ui.information;

import android.view.View;

class InfoEmptyClickListener implements View.OnClickListener {
    final InfoFragment fragment;

    InfoEmptyClickListener(InfoFragment paramInfoFragment) {
        this.fragment = paramInfoFragment;
    }

    @Override
    public void onClick(View paramView) {
    }
}
