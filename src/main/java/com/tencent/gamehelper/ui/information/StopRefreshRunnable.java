/*
 * Stops the fragment's swipe refresh spinner; InfoRequestCallback posts it half a second after the
 * first list load.
 */
package com.tencent.gamehelper.ui.information;

class StopRefreshRunnable implements Runnable {
    final InfoRequestCallback outer;

    StopRefreshRunnable(InfoRequestCallback callback) {
        this.outer = callback;
    }

    @Override
    public void run() {
        outer.fragment.swipeRefresh.setRefreshing(false);
    }
}
