/*
 * Hides the progress that tryAutoLogin showed; AddGameNetCallback posts it to the UI thread.
 */
package com.tencent.gamehelper.ui.game;

final class DismissLoadingTask
        implements Runnable {
    final AddGameNetCallback callback;

    DismissLoadingTask(AddGameNetCallback netCallback) {
        callback = netCallback;
    }

    @Override
    public void run() {
        callback.activity.dismissProgress();
    }
}
