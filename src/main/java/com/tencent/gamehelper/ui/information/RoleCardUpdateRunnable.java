package com.tencent.gamehelper.ui.information;

import android.view.View;

import org.json.JSONObject;

class RoleCardUpdateRunnable implements Runnable {
    private final int errCode;
    private final String errMsg;
    final RoleCardNetCallback outer;
    private final JSONObject resp;
    private final int retCode;

    RoleCardUpdateRunnable(RoleCardNetCallback paramRoleCardNetCallback, int paramInt1, int paramInt2, JSONObject paramJSONObject, String paramString) {
        this.outer = paramRoleCardNetCallback;
        this.errCode = paramInt1;
        this.retCode = paramInt2;
        this.resp = paramJSONObject;
        this.errMsg = paramString;
    }

    @Override
    public void run() {
        outer.activity.progressBar.setVisibility(View.GONE);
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
