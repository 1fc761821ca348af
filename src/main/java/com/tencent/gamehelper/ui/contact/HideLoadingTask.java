/*
 * Runnable that calls reloadData(false) on its fragment when run.
 */
package com.tencent.gamehelper.ui.contact;

class HideLoadingTask implements Runnable {

    final ContactFragment fragment;

    HideLoadingTask(ContactFragment contactFragment) {
        fragment = contactFragment;
    }

    @Override
    public void run() {
        fragment.reloadData(false);
    }

}
