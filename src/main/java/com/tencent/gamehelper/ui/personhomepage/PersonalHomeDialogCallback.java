/*
 * Reacts to the result of an avatar upload. A success refreshes the head icon grid. Both success
 * and failure report a stat event chosen by the request code.
 */
package com.tencent.gamehelper.ui.personhomepage;

import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.upload.UploadCallback;

class PersonalHomeDialogCallback implements UploadCallback {
    final PersonalHomeClipCallback clipCallback;
    private final int requestCode;

    PersonalHomeDialogCallback(PersonalHomeClipCallback clipCallback, int requestCode) {
        this.clipCallback = clipCallback;
        this.requestCode = requestCode;
    }

    @Override
    public void onSuccess() {
        // The refresh runs whatever the request code is. Only the stat reporting depends on it.
        this.clipCallback.fragment.headIconGrid.refresh();
        // Codes 10001 and 10002 each map to their own success event. Any other code refreshes the
        // grid but reports nothing.
        if (this.requestCode == 10001) {
            GameStatReporter.reportEvent21511();
        } else if (this.requestCode == 10002) {
            GameStatReporter.reportEvent21508();
        }
    }

    @Override
    public void onFailure() {
        // Failure does no refresh, and reports only for the same two codes.
        if (this.requestCode == 10001) {
            GameStatReporter.reportEvent21512();
        } else if (this.requestCode == 10002) {
            GameStatReporter.reportEvent21509();
        }
    }
}
