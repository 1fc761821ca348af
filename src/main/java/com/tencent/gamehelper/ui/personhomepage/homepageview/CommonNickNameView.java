/*
 * Default header that adds send-message, add-friend and remove-from-blacklist buttons to the base
 * profile header. updateButtons picks which buttons show from relationType. In every relation case
 * except 0 and 3 it then applies the canChat and canAdd flags through updateActionButtons.
 * updateRelation replaces those flags when the relationship changes, and setOnClickListener wires
 * the buttons as well as the base views.
 */
package com.tencent.gamehelper.ui.personhomepage.homepageview;

import android.content.Context;
import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.storage.AppFriendShipStorage;

import java.util.List;

/**
 * 默认的昵称和按钮区域
 */
public class CommonNickNameView extends BaseNickNameView
{
    private View sendMsgBtn;
    private View addFriendBtn;
    private View delBlacklistBtn;

    public CommonNickNameView(Context context)
    {
        super(context);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.home_page_name_layout;
    }


    @Override
    public void onViewBound(View v)
    {
        // Runs from the base bindViews during construction, so the three button fields are set
        // before any other method here can use them.
        sendMsgBtn = (View) v.findViewById(R.id.send_msg_btn);
        addFriendBtn = (View) v.findViewById(R.id.add_friend_btn);
        delBlacklistBtn = (View) v.findViewById(R.id.del_blacklist_btn);

    }

    @Override
    public void updateButtons()
    {
        // 0 hides all three buttons; 1 and 2 follow the permission flags; 3 shows only the
        // blacklist button; other values, including the default -1, leave the buttons as they are.
        switch (relationType) {
            case 0:
                sendMsgBtn.setVisibility(GONE);
                addFriendBtn.setVisibility(GONE);
                delBlacklistBtn.setVisibility(GONE);
                break;
            case 1:
                updateActionButtons();
                delBlacklistBtn.setVisibility(GONE);
                break;
            case 2:
                List<AppFriendShip> shipList = AppFriendShipManager.getInstance().getAppFriendShipByUserId(myUserId);
                int shipTotal = SpManager.getInstance().getInt("MAX_APPFRIEND_NUM");
                // Below the friend limit, or with no friendship list, the buttons follow the
                // permission flags. With a limit of 100, 99 friends takes this path, while 100
                // friends falls through and saves a relation record first.
                if (shipList == null || shipList.size() < shipTotal) {
                    updateActionButtons();
                    delBlacklistBtn.setVisibility(GONE);
                    break;
                }
                // 好友数已达上限且没有关系记录时，保存关系
                AppFriendShip friend = AppFriendShipManager.getInstance().getShip(userId, myUserId);
                // The record is written only if none exists, so repeated calls do not duplicate
                // it.
                if (friend == null) {
                    friend = new AppFriendShip();
                    friend.f_userId = userId;
                    friend.f_belongToUserId = myUserId;
                    friend.f_type = 1;
                    AppFriendShipStorage.getInstance().addOrUpdate(friend);
                }
                updateActionButtons();
                delBlacklistBtn.setVisibility(GONE);
                break;
            case 3:
                sendMsgBtn.setVisibility(GONE);
                addFriendBtn.setVisibility(GONE);
                delBlacklistBtn.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 根据权限设置按钮显示
     *
     */
    private void updateActionButtons() {
        // 聊天按钮显示
        if (canChat) {
            sendMsgBtn.setVisibility(VISIBLE);
        } else {
            sendMsgBtn.setVisibility(GONE);
        }
        // 加好友显示
        if (canAdd) {
            addFriendBtn.setVisibility(VISIBLE);
        } else {
            addFriendBtn.setVisibility(GONE);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener)
    {
        // The base listener setup runs first, so avatar and count clicks go to the same handler as
        // the three buttons.
        super.setOnClickListener(listener);
        sendMsgBtn.setOnClickListener(listener);
        addFriendBtn.setOnClickListener(listener);
        delBlacklistBtn.setOnClickListener(listener);
    }

    @Override
    public void onRelationChanged(NickNameListener l)
    {
        // The listener argument is ignored; buttons follow the current permission flags, and the
        // blacklist button is hidden whatever the relation.
        updateActionButtons();

        delBlacklistBtn.setVisibility(View.GONE);
    }

    /**
     * @param isMutual
     * @param isFriend
     * @param l
     */

    @Override
    public void updateRelation(boolean isMutual, boolean isFriend, NickNameListener l)
    {
        // 保存关系
        canChat = isMutual;
        // canChat takes the mutual state and canAdd the friend state; the buttons are redrawn only
        // when relationType is not 0, so a hidden-button relation stays hidden.
        canAdd = isFriend;

        if (relationType != 0) {
            updateActionButtons();
        }
    }
}
