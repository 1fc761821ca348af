/*
 * Reacts to the result of a game role avatar upload. A success refreshes the role page at the
 * fragment's current tab index. Both success and failure report a stat event chosen by the request
 * code.
 */
package com.tencent.gamehelper.ui.personhomepage;

import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.upload.UploadCallback;

class PersonalHomeUploadDialogCallback implements UploadCallback {
    final PersonalHomeClipUploadCallback clipCallback;
    private final int requestCode;

    PersonalHomeUploadDialogCallback(PersonalHomeClipUploadCallback clipCallback, int requestCode) {
        this.clipCallback = clipCallback;
        this.requestCode = requestCode;
    }

    @Override
    public void onSuccess() {
        // Only the page at currentItemIndex is refreshed, the tab that was selected when the
        // upload finished.
        this.clipCallback.fragment.gamePagerAdapter.refreshFragment(this.clipCallback.fragment.currentItemIndex);
        // Codes 10001 and 10002 each report their own success event. Any other code refreshes the
        // page but reports nothing.
        if (this.requestCode == 10001) {
            GameStatReporter.reportEvent21511();
        } else if (this.requestCode == 10002) {
            GameStatReporter.reportEvent21508();
        }
    }

    @Override
    public void onFailure() {
        // On failure nothing is refreshed, and only the same two codes report an event.
        if (this.requestCode == 10001) {
            GameStatReporter.reportEvent21512();
        } else if (this.requestCode == 10002) {
            GameStatReporter.reportEvent21509();
        }
    }
}
