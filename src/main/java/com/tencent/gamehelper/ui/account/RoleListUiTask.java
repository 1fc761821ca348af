/*
 * Fills AddRoleActivity's role list from the server reply, on the UI thread. On failure it
 * installs an empty view with an error text. On success it parses each entry of the reply's data
 * array into a Role, appends it to the activity's roles and notifies the adapter. A role the
 * server marks as added but RoleManager does not know is sent again as an add request with no
 * callback.
 */
package com.tencent.gamehelper.ui.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SetRoleAddScene;
import com.tencent.gamehelper.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class RoleListUiTask implements Runnable {
    final RoleListCallback callback;
    private final int netCode;
    private final int errorCode;
    private final JSONObject data;

    RoleListUiTask(RoleListCallback roleListCallback, int netCode, int errCode, JSONObject root) {
        this.callback = roleListCallback;
        this.netCode = netCode;
        this.errorCode = errCode;
        this.data = root;
    }

    @Override
    public void run() {
        JSONObject reply = this.data;
        this.callback.activity.dismissProgress();
        View emptyView;
        // The empty view is added to the list's parent and hidden; setEmptyView then shows it only
        // while the adapter has no rows.
        if (this.netCode != 0 || this.errorCode != 0) {
            emptyView = this.callback.activity.inflater.inflate(R.layout.role_empty_view, null);
            ((ViewGroup) this.callback.activity.roleListView.getParent()).addView(emptyView);
            emptyView.setVisibility(View.GONE);
            ((TextView) emptyView.findViewById(R.id.emptytext)).setText("获取角色信息失败，请稍后重试");
            this.callback.activity.roleListView.setEmptyView(emptyView);
            this.callback.activity.roleAdapter.notifyDataSetChanged();
        } else {
            // If data is missing or not an array, the list is left untouched and no empty view is
            // installed.
            JSONArray roleArray = reply.optJSONArray("data");
            if (roleArray != null) {
                for (int i = 0; i < roleArray.length(); i++) {
                    // Entries that are not JSON objects are skipped.
                    JSONObject roleJson = roleArray.optJSONObject(i);
                    if (roleJson != null) {
                        try {
                            boolean added;
                            Role role = new Role();
                            role.f_roleId = CommonUtils.optLongByKey(roleJson, "roleId");
                            // getString and getInt throw when roleName or add is missing, and the
                            // catch drops only that entry; optString gives an empty level instead
                            // of throwing.
                            role.f_roleName = roleJson.getString("roleName");
                            role.f_stringLevel = roleJson.optString("level");
                            // Only add == 1 counts as added, so 0 or 2 both leave f_main false.
                            if (roleJson.getInt("add") == 1) {
                                added = true;
                            } else {
                                added = false;
                            }
                            role.f_main = added;
                            // a role the server reports as added but missing locally is added again
                            if (role.f_main && RoleManager.getInstance().getRoleByRoleId(role.f_roleId) == null) {
                                SetRoleAddScene addScene = new SetRoleAddScene(this.callback.activity.gameId, role.f_roleId, this.callback.activity.accountUin, role.f_roleName, 1, this.callback.activity.areaId, this.callback.activity.serverId, role.f_stringLevel);
                                SceneCenter.getInstance().send(addScene);
                            }
                            // Roles are appended to whatever the activity's list already holds.
                            this.callback.activity.roles.add(role);
                        } catch (Exception e) {
                        }
                    }
                }
                // A successful load gets an empty view without the error text, so an empty data
                // array shows the layout's own text.
                emptyView = this.callback.activity.inflater.inflate(R.layout.role_empty_view, null);
                ((ViewGroup) this.callback.activity.roleListView.getParent()).addView(emptyView);
                emptyView.setVisibility(View.GONE);
                this.callback.activity.roleListView.setEmptyView(emptyView);
                this.callback.activity.roleAdapter.notifyDataSetChanged();
            }
        }
    }
}
