/*
 * Applies a role card result on the UI thread: it hides the progress bar and, on success, appends
 * the response text to the activity's role list and refreshes the adapter.
 */
package com.tencent.gamehelper.ui.information;

import android.view.View;

import org.json.JSONObject;

class RoleCardUpdateRunnable implements Runnable {
    private final int errCode;
    private final String errMsg;
    final RoleCardNetCallback outer;
    private final JSONObject resp;
    private final int retCode;

    RoleCardUpdateRunnable(RoleCardNetCallback callback, int netCode, int serverCode, JSONObject response, String message) {
        this.outer = callback;
        this.errCode = netCode;
        this.retCode = serverCode;
        this.resp = response;
        this.errMsg = message;
    }

    @Override
    public void run() {
        outer.activity.progressBar.setVisibility(View.GONE);
        // Both codes must be 0; any failure only hides the progress bar. A successful result with
        // no body shows the message as a toast, and a null message shows as the text null.
        if ((errCode == 0) && (retCode == 0)) {
            if (this.resp != null) {
                outer.activity.roleList.add(this.resp.toString());
                outer.activity.adapter.notifyDataSetChanged();
                return;
            }
            outer.activity.showToast(new StringBuilder(String.valueOf(errMsg)).toString());
        }
    }
}
