package com.tencent.gamehelper.ui.information;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

class RoleCardNetCallback implements NetSceneCallback {
    final CommentRoleCardActivity activity;

    RoleCardNetCallback(CommentRoleCardActivity paramCommentRoleCardActivity) {
        this.activity = paramCommentRoleCardActivity;
    }

    @Override
    public void onNetEnd(int paramInt1, int paramInt2, String paramString, JSONObject paramJSONObject,
                         Object paramObject) {
        this.activity.runOnUiThread(new RoleCardUpdateRunnable(this, paramInt1, paramInt2, paramJSONObject, paramString));
    }
}
