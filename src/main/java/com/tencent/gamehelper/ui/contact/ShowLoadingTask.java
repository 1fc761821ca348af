/*
 * Runnable that calls reloadData(true) on its fragment; it is the only one of these small tasks
 * that passes true.
 */
package com.tencent.gamehelper.ui.contact;

class ShowLoadingTask implements Runnable {

    final ContactFragment fragment;

    ShowLoadingTask(ContactFragment contactFragment) {
        fragment = contactFragment;
    }

    @Override
    public void run() {
        fragment.reloadData(true);
    }

}
