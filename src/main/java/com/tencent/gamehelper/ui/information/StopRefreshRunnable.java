package com.tencent.gamehelper.ui.information;

class StopRefreshRunnable implements Runnable {
    final InfoRequestCallback outer;

    StopRefreshRunnable(InfoRequestCallback paramInfoRequestCallback) {
        this.outer = paramInfoRequestCallback;
    }

    @Override
    public void run() {
        outer.fragment.swipeRefresh.setRefreshing(false);
    }
}
