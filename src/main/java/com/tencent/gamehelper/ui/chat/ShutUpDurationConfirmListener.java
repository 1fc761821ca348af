package com.tencent.gamehelper.ui.chat;

import android.app.Dialog;
import android.view.View;

import com.tencent.gamehelper.feedback.WheelView;
import com.tencent.gamehelper.netscene.ForbiddenGroupTalkScene;
import com.tencent.gamehelper.netscene.SceneCenter;

class ShutUpDurationConfirmListener implements android.view.View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Maps the wheel index to minutes: 10, 30, 1440 (24 × 60), 10080 (7 × 1440), 43200 (30 ×
        // 1440) and 525600 (365 × 1440). Any other index leaves the value at 0.
        long l = 0L;
        switch(wheelView.getCurrentItem()) {
        default:
            break;

        case 0:
            l = 10L;
            break;

        case 1:
            l = 30L;
            break;

        case 2:
            l = 1440L; //1天
            break;

        case 3:
            l = 10080L; //7天
            break;

        case 4:
            l = 43200L; //1月
            break;

        case 5:
            l = 525600L; //1年
            break;
        }

        // Mutes this message's sender in its group, passing the message content and emoji links
        // along.
        ForbiddenGroupTalkScene scene = new ForbiddenGroupTalkScene(owner.role.f_roleId, owner.msgInfo.f_groupId, 
                owner.msgInfo.f_fromRoleId, l, owner.msgInfo.f_content, owner.msgInfo.f_emojiLinks);
        scene.setCallback(new ShutUpNetCallback(this));
        SceneCenter.getInstance().send(scene);
        // The dialog closes right after the request is sent, before the result arrives.
        dialog.dismiss();
    }

    ShutUpDurationConfirmListener(ChatActionPopup chataction, WheelView wheelview, Dialog dialog) {
        super();
        owner = chataction;
        wheelView = wheelview;
        this.dialog = dialog;
    }

    final ChatActionPopup owner;
    private final Dialog dialog;
    private final WheelView wheelView;
}
