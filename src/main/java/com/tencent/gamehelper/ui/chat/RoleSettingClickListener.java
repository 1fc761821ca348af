/*
 * Toggles a role's receive setting when its row is clicked. The Role comes from the row view's
 * tag, and the requested state is true unless f_receive is 1. A SetRoleReceiveScene is then sent
 * through SceneCenter with a RoleSettingCallback, while a progress message stays shown.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SetRoleReceiveScene;

class RoleSettingClickListener implements AdapterView.OnItemClickListener {
	final ChatRoleSettingActivity activity;

    RoleSettingClickListener(ChatRoleSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Role role = (Role)view.getTag();
        boolean state = role.f_receive != 1 ? true : false;
        SetRoleReceiveScene scene = new SetRoleReceiveScene(role);
        scene.setCallback(new RoleSettingCallback(this, role, state));
        SceneCenter.getInstance().send(scene);
        this.activity.showProgress("设置中，请稍候...");
    }
}
