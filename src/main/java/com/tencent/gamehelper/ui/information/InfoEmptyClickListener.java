/*
 * Click listener for an InfoFragment whose onClick performs no action.
 */
package com.tencent.gamehelper.ui.information;

import android.view.View;

class InfoEmptyClickListener implements View.OnClickListener {
    final InfoFragment fragment;

    InfoEmptyClickListener(InfoFragment infoFragment) {
        this.fragment = infoFragment;
    }

    @Override
    public void onClick(View view) {
    }
}
