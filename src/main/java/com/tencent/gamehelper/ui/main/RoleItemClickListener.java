/*
 * Handles taps on items in the role switch popup's list, using the popup's roleList, selectedIndex
 * and adapter directly. A tap on a role makes it the account's current role and updates the
 * highlight. A tap past the last role opens a management screen chosen by the adapter's title.
 */
package com.tencent.gamehelper.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.account.RoleManageActivity;
import com.tencent.gamehelper.ui.chat.ChatRoleSettingActivity;

class RoleItemClickListener implements AdapterView.OnItemClickListener {
    final RoleSwitchPopup popup;

    RoleItemClickListener(RoleSwitchPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on the selected index only closes the popup, except at index 0, which is always
        // handled. For example, with selectedIndex 2, tapping 2 dismisses and tapping 0 or 1
        // selects again.
        if (position != popup.selectedIndex || position == 0) {
            // Positions at or past roleList.size() are items the adapter shows after the roles.
            if (position < popup.roleList.size()) {
                Role item = (Role) popup.roleList.get(position);
                AccountMgr.getInstance().setCurrentRole(item);
                // The index is stored before the adapter is updated, so the adapter's highlight
                // matches the popup's own index.
                popup.selectedIndex = position;
                popup.dismiss();
                popup.roleAdapter.setSelectedIndex(popup.selectedIndex);
                popup.roleAdapter.notifyDataSetChanged();
            } else {
                popup.dismiss();
                Intent intent = new Intent();
                // The target screen depends on the adapter's title string, matched exactly.
                if (popup.roleAdapter.getTitle().equals("大小号管理")) {
                    intent.setClass(popup.activity, RoleManageActivity.class);
                } else if (popup.roleAdapter.getTitle().equals("聊天角色管理")) {
                    intent.setClass(popup.activity, ChatRoleSettingActivity.class);
                }
                popup.activity.startActivity(intent);
            }
        } else {
            popup.dismiss();
        }
    }
}
