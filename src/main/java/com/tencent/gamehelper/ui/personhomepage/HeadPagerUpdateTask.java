/*
 * A Runnable that calls the activity's refreshAfterDelete when run, and holds nothing but that
 * activity reference.
 */
package com.tencent.gamehelper.ui.personhomepage;

class HeadPagerUpdateTask implements Runnable {
    final HeadPagerActivity activity;

    HeadPagerUpdateTask(HeadPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshAfterDelete();
    }
}
