/*
 * Handles taps in RoleSwitchPopup's horizontal role list. A tap on a role makes it the popup's
 * selection, saves its id in SpManager under SIGN_IN_CURRENT_ROLE, closes the popup, moves the
 * adapter highlight and tells the role listener. A tap at or past the end of roles closes the
 * popup and opens a management screen chosen by the adapter title.
 */
package com.tencent.gamehelper.ui.signin;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.account.RoleManageActivity;
import com.tencent.gamehelper.ui.chat.ChatRoleSettingActivity;

class PopupItemClickListener implements AdapterView.OnItemClickListener{
    final RoleSwitchPopup popup;

    PopupItemClickListener(RoleSwitchPopup popup){
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View v, int position, long id) {
        // Positions below roles.size() map to roles. Any later position takes the else branch:
        // with 3 roles, position 3 opens a management screen.
        if (position < popup.roles.size()){
            Role r = (Role) popup.roles.get(position);
            popup.selectedRole = r;
            // The id is stored as a string so that initViews and refreshRoles can reselect it
            // through selectRoleById.
            SpManager.getInstance().putString2("SIGN_IN_CURRENT_ROLE", new StringBuilder(String.valueOf(r.f_roleId)).toString());
            popup.selectedIndex = position;
            popup.dismiss();
            popup.roleAdapter.setSelectedIndex(popup.selectedIndex);
            popup.roleAdapter.notifyDataSetChanged();
            // roleSelectListener is called without a null check, so setRoleSelectListener must run
            // before the first tap.
            popup.roleSelectListener.onRoleSelected(r);
        }else {
            popup.dismiss();
            Intent intent = new Intent();
            // This uses the same two title strings as PopupTitleClickListener; initViews sets the
            // first one, which leads to RoleManageActivity.
            if (popup.roleAdapter.getTitle().equals("大小号管理")){
                intent.setClass(popup.activity, RoleManageActivity.class);
            }else if (popup.roleAdapter.getTitle().equals("聊天角色管理")){
                intent.setClass(popup.activity, ChatRoleSettingActivity.class);
            }
            popup.activity.startActivity(intent);
        }
    }
}
