/*
 * Runnable that calls reloadData(false) on its fragment when run, for posting to a handler or the
 * UI thread.
 */
package com.tencent.gamehelper.ui.contact;

class RefreshListTask implements Runnable {

    final ContactFragment fragment;

    RefreshListTask(ContactFragment contactFragment) {
        fragment = contactFragment;
    }

    @Override
    public void run() {
        fragment.reloadData(false);
    }

}
