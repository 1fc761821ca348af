/*
 * Posted by ContactRefreshTask after new contacts are cached; calls reloadData(false) on the
 * fragment reached through the originating callback.
 */
package com.tencent.gamehelper.ui.contact;

class ContactRefreshUiTask implements Runnable {

    final ContactRefreshTask refreshTask;

    ContactRefreshUiTask(ContactRefreshTask contactRefreshTask) {
        refreshTask = contactRefreshTask;
    }

    @Override
    public void run() {
        refreshTask.netCallback.fragment.reloadData(false);
    }

}
