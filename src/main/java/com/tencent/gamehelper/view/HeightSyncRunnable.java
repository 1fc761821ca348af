package com.tencent.gamehelper.view;

import android.view.ViewGroup;

/**
 * Posted by PanelLayout.refreshHeight: sets the panel's layout height to the given height.
 */
class HeightSyncRunnable implements Runnable {
    private final PanelLayout panel;
    private final int height;

    HeightSyncRunnable(PanelLayout panel, int height) {
        this.panel = panel;
        this.height = height;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams params = panel.getLayoutParams();
        params.height = height;
        panel.setLayoutParams(params);
    }
}
