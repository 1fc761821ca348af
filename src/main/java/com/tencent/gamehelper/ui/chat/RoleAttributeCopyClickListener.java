/*
 * A click passes the role JSON given at construction to RoleUrlHandler.openRoleUrl; the same
 * object is passed on every click.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.View;

import com.tencent.gamehelper.util.RoleUrlHandler;

import org.json.JSONObject;

class RoleAttributeCopyClickListener implements android.view.View.OnClickListener {

    @Override
    public void onClick(View v) {
        RoleUrlHandler.openRoleUrl(json);
    }

    RoleAttributeCopyClickListener(RoleAttributeActivity roleAttributeActivity, JSONObject roleJson) {
        super();
        activity = roleAttributeActivity;
        json = roleJson;
    }

    final RoleAttributeActivity activity;
    private final JSONObject json;
}
