/*
 * On click, calls toggleDrawer on the InfoFragment's main activity and then
 * GameStatReporter.reportEvent20903.
 */
package com.tencent.gamehelper.ui.information;

import android.view.View;

import com.tencent.gamehelper.stat.GameStatReporter;

class InfoSettingsClickListener implements View.OnClickListener {
    final InfoFragment fragment;

    InfoSettingsClickListener(InfoFragment infoFragment) {
        this.fragment = infoFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getMainActivity().toggleDrawer();
        GameStatReporter.reportEvent20903();
    }
}
