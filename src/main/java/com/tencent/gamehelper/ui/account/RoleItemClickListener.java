/*
 * Turns a tap on an add-role row into a SetRoleAddScene request that toggles the role: a role with
 * f_main set is removed, and any other is added. The Role comes from the row's tag, and taps on
 * rows without a Role tag do nothing. The flag itself changes only in RoleAddUiTask or
 * RoleRemoveUiTask, after the server answers.
 */
package com.tencent.gamehelper.ui.account;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SetRoleAddScene;
import com.tencent.gamehelper.stat.GameStatReporter;

class RoleItemClickListener implements AdapterView.OnItemClickListener {
    final AddRoleActivity activity;

    RoleItemClickListener(AddRoleActivity addRoleActivity) {
        this.activity = addRoleActivity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long rowId) {
        if (view.getTag() != null && (view.getTag() instanceof Role)) {
            Role role = (Role) view.getTag();
            SetRoleAddScene scene;
            if (role.f_main) {
                this.activity.showProgress("删除角色...");
                GameStatReporter.reportRoleRemoveStart();
                // The two paths send the same arguments except the fifth, which is 0 here and 1 on
                // the add path.
                scene = new SetRoleAddScene(this.activity.gameId, role.f_roleId, this.activity.accountUin, role.f_roleName, 0, this.activity.areaId, this.activity.serverId, role.f_stringLevel);
                scene.setCallback(new RoleRemoveCallback(this, role));
                SceneCenter.getInstance().send(scene);
                return;
            }
            this.activity.showProgress("添加角色...");
            GameStatReporter.reportRoleAddStart(this.activity.gameId);
            scene = new SetRoleAddScene(this.activity.gameId, role.f_roleId, this.activity.accountUin, role.f_roleName, 1, this.activity.areaId, this.activity.serverId, role.f_stringLevel);
            scene.setCallback(new RoleAddCallback(this, role));
            SceneCenter.getInstance().send(scene);
        }
    }
}
