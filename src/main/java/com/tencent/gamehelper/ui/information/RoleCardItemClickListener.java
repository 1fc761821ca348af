package com.tencent.gamehelper.ui.information;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.gamehelper.util.RoleUrlHandler;

import org.json.JSONObject;

class RoleCardItemClickListener implements AdapterView.OnItemClickListener {
    final CommentRoleCardActivity activity;

    RoleCardItemClickListener(CommentRoleCardActivity paramCommentRoleCardActivity) {
        this.activity = paramCommentRoleCardActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int position, long paramLong) {
        try {
            String str = (String) activity.roleList.get(position);
            RoleUrlHandler.openRoleUrl(new JSONObject(str));
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
}
