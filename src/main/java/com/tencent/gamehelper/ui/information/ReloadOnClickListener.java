package com.tencent.gamehelper.ui.information;

import android.view.View;

class ReloadOnClickListener implements View.OnClickListener {
    final InformationFragment fragment;

    ReloadOnClickListener(InformationFragment paramInformationFragment) {
        this.fragment = paramInformationFragment;
    }

    @Override
    public void onClick(View paramView) {
        fragment.page = 1;
        fragment.requestPage(fragment.page);
        fragment.tipsFrame.showLoading();
    }
}
