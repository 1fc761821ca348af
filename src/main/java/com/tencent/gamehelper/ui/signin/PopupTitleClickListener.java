/*
 * Click handler for the popup's setting text. It starts RoleManageActivity or
 * ChatRoleSettingActivity, depending on which of two title strings the role adapter holds, and
 * then closes the popup. The title-to-screen mapping must stay the same as in
 * PopupItemClickListener.
 */
package com.tencent.gamehelper.ui.signin;

import android.content.Intent;
import android.view.View;

import com.tencent.gamehelper.ui.account.RoleManageActivity;
import com.tencent.gamehelper.ui.chat.ChatRoleSettingActivity;

class PopupTitleClickListener implements View.OnClickListener{
    final RoleSwitchPopup popup;

    PopupTitleClickListener(RoleSwitchPopup popup){
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        if (popup.roleAdapter.getTitle().equals("大小号管理")){
            intent.setClass(popup.activity, RoleManageActivity.class);
        }else if (popup.roleAdapter.getTitle().equals("聊天角色管理")){
            intent.setClass(popup.activity, ChatRoleSettingActivity.class);
        }

        popup.activity.startActivity(intent);
        popup.dismiss();
    }
}
