/*
 * Runs later to turn on the message tip for the Integer tag given at construction, calling
 * MainActivity.updateMessageTip with true.
 */
package com.tencent.gamehelper.ui.main;

class ShowFragmentRunnable implements Runnable {

    final MainActivity activity;
    private final Object fragmentTag;

    ShowFragmentRunnable(MainActivity activity_, Object tag) {
        activity = activity_;
        fragmentTag = tag;
    }

    @Override
    public void run() {

        activity.updateMessageTip((Integer) fragmentTag, true);
    }
}
