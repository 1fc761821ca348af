/*
 * Handles the popup's settings text. It reports a statistics event, opens the management screen
 * chosen by the adapter's title, and then closes the popup.
 */
package com.tencent.gamehelper.ui.main;

import android.content.Intent;
import android.view.View;

import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.ui.account.RoleManageActivity;
import com.tencent.gamehelper.ui.chat.ChatRoleSettingActivity;

class RoleManageClickListener implements View.OnClickListener {
    final RoleSwitchPopup popup;

    RoleManageClickListener(RoleSwitchPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // Both arguments are fixed codes passed unchanged to the reporter.
        GameStatReporter.reportRoleEvent(21422, 501);
        Intent intent = new Intent();
        if (popup.roleAdapter.getTitle().equals("大小号管理")) {
            intent.setClass(popup.activity, RoleManageActivity.class);
        } else if (popup.roleAdapter.getTitle().equals("聊天角色管理")) {
            intent.setClass(popup.activity, ChatRoleSettingActivity.class);
        }
        // The activity starts before the popup is dismissed.
        popup.activity.startActivity(intent);
        popup.dismiss();
    }
}
