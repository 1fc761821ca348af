/*
 * Confirms a mute: the wheel's current row picks a duration in minutes, which is sent in a
 * ForbiddenGroupTalkScene with the acting role, the message's group and sender, and the message
 * content. The dialog closes right after sending, before any reply arrives.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Dialog;
import android.view.View;

import com.tencent.gamehelper.feedback.WheelView;
import com.tencent.gamehelper.netscene.ForbiddenGroupTalkScene;
import com.tencent.gamehelper.netscene.SceneCenter;

class ShutUpDurationConfirmListener implements android.view.View.OnClickListener {

    @Override
    public void onClick(View v) {
        long minutes = 0L;
        // Rows map to 10 and 30 minutes, then 1440 (24 × 60), 10080 (7 × 1440), 43200 (30 × 1440)
        // and 525600 (365 × 1440); any other row leaves 0.
        switch(wheelView.getCurrentItem()) {
        default:
            break;

        case 0:
            minutes = 10L;
            break;

        case 1:
            minutes = 30L;
            break;

        case 2:
            minutes = 1440L; //1天
            break;

        case 3:
            minutes = 10080L; //7天
            break;

        case 4:
            minutes = 43200L; //1月
            break;

        case 5:
            minutes = 525600L; //1年
            break;
        }

        ForbiddenGroupTalkScene scene = new ForbiddenGroupTalkScene(owner.role.f_roleId, owner.msgInfo.f_groupId, 
                owner.msgInfo.f_fromRoleId, minutes, owner.msgInfo.f_content, owner.msgInfo.f_emojiLinks);
        // The reply is reported by ShutUpNetCallback, which reaches the popup's context through
        // this listener.
        scene.setCallback(new ShutUpNetCallback(this));
        SceneCenter.getInstance().send(scene);
        dialog.dismiss();
    }

    ShutUpDurationConfirmListener(ChatActionPopup popup, WheelView wheel, Dialog dialog) {
        super();
        owner = popup;
        wheelView = wheel;
        this.dialog = dialog;
    }

    final ChatActionPopup owner;
    private final Dialog dialog;
    private final WheelView wheelView;
}
