package com.tencent.gamehelper.feedback;

import android.database.DataSetObserver;

/**
 * Rebuilds a WheelView's items when its adapter's data changes (keeping cached views) or becomes
 * invalid (dropping them).
 */
class WheelDataObserver extends DataSetObserver {
    final WheelView wheel;

    WheelDataObserver(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public void onChanged() {
        wheel.rebuildItems(false);
    }

    @Override
    public void onInvalidated() {
        wheel.rebuildItems(true);
    }
}
