/*
 * Runs later to clear the message tip for the Integer tag given at construction, calling
 * MainActivity.updateMessageTip with false.
 */
package com.tencent.gamehelper.ui.main;

class HideFragmentRunnable implements Runnable {

    final MainActivity activity;
    private final Object fragmentTag;

    HideFragmentRunnable(MainActivity activity_, Object tag) {
        activity = activity_;
        fragmentTag = tag;
    }

    @Override
    public void run() {

        activity.updateMessageTip((Integer) fragmentTag, false);
    }
}
