/*
 * Reports the outcome of an add-account network request as a toast on ScannerCodeActivity.
 */
package com.tencent.gamehelper.ui.scannercode;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

class AddAccountCallback implements NetSceneCallback {
    final ScannerCodeActivity activity;

    AddAccountCallback(ScannerCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetEnd(int errCode, int retCode, String msg, JSONObject json, Object extra) {
        // Success needs both the transport code and the server code to be zero. Otherwise the
        // server message is shown, and a null msg is appended as the text "null".
        if(errCode == 0 && retCode == 0)
            activity.showToast("添加小号成功");
        else
            activity.showToast((new StringBuilder()).append("").append(msg).toString());
    }
}
