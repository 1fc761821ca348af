/*
 * Reloads the information list from page 1 and shows the loading state; later scroll loads then
 * continue from page 2.
 */
package com.tencent.gamehelper.ui.information;

import android.view.View;

class ReloadOnClickListener implements View.OnClickListener {
    final InformationFragment fragment;

    ReloadOnClickListener(InformationFragment informationFragment) {
        this.fragment = informationFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.page = 1;
        fragment.requestPage(fragment.page);
        fragment.tipsFrame.showLoading();
    }
}
