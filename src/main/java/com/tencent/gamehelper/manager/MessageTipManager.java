/*
 * Decides for one role whether new-message tips are shown and records them in two kinds of
 * SpManager flags: a per-role session-tab flag keyed by game id plus role id, and a per-game flag
 * for the head icon and bottom bar. Each add or hide helper stores its flag first and then sends
 * the matching EventManager events. dealMessageTip reads the role's sessions through SessionMgr.
 * When hiding, it checks every role of the game through RoleManager, so one role with nothing new
 * does not clear a tip another role still needs.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.Session;

import java.util.List;

public class MessageTipManager {

    private static volatile MessageTipManager mInstance = null;

    private MessageTipManager(){

    }

    public static MessageTipManager getInstance(){
        if (mInstance == null){
            synchronized (MessageTipManager.class){
                if (mInstance == null){
                    mInstance = new MessageTipManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * A null role, or one whose f_receive is not 1, leaves every flag and tip untouched. Otherwise
     * the tips follow whether any of its sessions has f_newMsg above 0.
     */
    public void dealMessageTip(Role role, boolean showOnHeadIcon){
        if (role == null){
            return;
        }

        if (role.f_receive != 1){
            return;
        }

        List sessionList = SessionMgr.getInstance().getSessionByRole(role);
        // has new message on session
        if (haveNewMsg(sessionList)){
            // add tip on session tab
            if (!SpManager.getInstance().getBoolean2("session_tab_new_message_tip_"+role.f_gameId + role.f_roleId)){
                addTipOnSession(role);
            }

            // The per-game flag gates this call, so the head and bottom events are sent only when
            // the flag turns on.
            if (!SpManager.getInstance().getBoolean2("new_message_tip_"+role.f_gameId)){
                addTipOnHeadOrBottomBar(role);
            }

            // Unlike the gated call above, this sends the head and bottom events again even when
            // the per-game flag is already set.
            if (showOnHeadIcon){
                addTipOnHeadOrBottomBar(role);
            }
        }else{
            // hide tip on session tab
            if (SpManager.getInstance().getBoolean2("session_tab_new_message_tip_"+role.f_gameId+role.f_roleId)){
                hideTipOnSession(role);
            }

            // no role of this game has a session tab tip
            if (!isHeadIconTipShowing(role)) {
                // Hides only when the per-game flag is set, so no hide events go out for tips that
                // are already off.
                if (SpManager.getInstance().getBoolean2("new_message_tip_"+role.f_gameId)){
                    hideTipOnHeadOrBottomBar(role);
                }

            }else{ // another role still has a tip showing, do not hide
                addTipOnHeadOrBottomBar(role);
            }
        }
    }


    private void addTipOnSession(Role role){
        SpManager.getInstance().putBoolean2("session_tab_new_message_tip_"+role.f_gameId + role.f_roleId, true);
        EventManager.getInstance().sendEvent(EventId.ADD_TIP_ON_SESSION_TAB, role);
    }

    private void addTipOnHeadOrBottomBar(Role role){
        SpManager.getInstance().putBoolean2("new_message_tip_"+role.f_gameId, true);
        EventManager.getInstance().sendEvent(EventId.ADD_TIP_ON_BOTTOM_BAR, role.f_gameId);
        EventManager.getInstance().sendEvent(EventId.ADD_TIP_ON_HEAD_ICON, role.f_gameId);
    }

    private void hideTipOnSession(Role role){
        SpManager.getInstance().putBoolean2("session_tab_new_message_tip_" + role.f_gameId + role.f_roleId, false);
        EventManager.getInstance().sendEvent(EventId.HIDE_TIP_ON_SESSION_TAB, role);
    }

    private void hideTipOnHeadOrBottomBar(Role role){
        SpManager.getInstance().putBoolean2("new_message_tip_" + role.f_gameId, false);
        EventManager.getInstance().sendEvent(EventId.HIDE_TIP_ON_BOTTOM_BAR, role.f_gameId);
        EventManager.getInstance().sendEvent(EventId.HIDE_TIP_ON_HEAD_ICON, role.f_gameId);
    }

    /**
     * Shows the new-moment tip of the game (the moment view's tabId) on the home page moment menu.
     */
    public void addTipOnHomePageBar(int gameId){
        EventManager.getInstance().sendEvent(EventId.ADD_TIP_ON_HOME_PAGE_MOMENT_MENU, gameId);
    }

    /**
     * The moment view hides its own tip and clears its flag before calling this, and no screen
     * listens for a hide event, so nothing is left to do here.
     */
    public void hideTipOnHomePageBar(int gameId){
    }

    /**
     * True when any receiving role of the game still has its session-tab flag set. The current
     * role's flag was already cleared above when it was set, so in effect this asks about the
     * other roles.
     */
    private boolean isHeadIconTipShowing(Role role){
        List roleLIst = RoleManager.getInstance().getRolesByGameId(role.f_gameId);
        boolean showTipIgnoreOtherUser = false;
        for (Object roleObj : roleLIst){
            Role r = (Role)roleObj;
            if (r.f_receive == 1 && SpManager.getInstance().getBoolean2("session_tab_new_message_tip_"+r.f_gameId + r.f_roleId)){
                showTipIgnoreOtherUser = true;
                break;
            }
        }
        return showTipIgnoreOtherUser;
    }

    /**
     * Stops at the first session with f_newMsg above 0; an empty list gives false.
     */
    private boolean haveNewMsg(List sessionList){

        boolean r = false;
        for (Object s : sessionList){
            Session session = (Session)s;
            if (session.f_newMsg > 0){
                r = true;
               break;
            }
        }

        return r;
    }

}
