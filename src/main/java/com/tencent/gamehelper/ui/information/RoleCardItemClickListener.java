/*
 * Opens the role page for a tapped row: the row's stored string is parsed as JSON and passed to
 * RoleUrlHandler.openRoleUrl.
 */
package com.tencent.gamehelper.ui.information;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.gamehelper.util.RoleUrlHandler;

import org.json.JSONObject;

class RoleCardItemClickListener implements AdapterView.OnItemClickListener {
    final CommentRoleCardActivity activity;

    RoleCardItemClickListener(CommentRoleCardActivity roleCardActivity) {
        this.activity = roleCardActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            String roleJson = (String) activity.roleList.get(position);
            RoleUrlHandler.openRoleUrl(new JSONObject(roleJson));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
