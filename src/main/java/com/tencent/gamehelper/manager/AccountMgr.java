/*
 * Holds the app-wide current game, current role and platform login info, and keeps the role in
 * step with storage and game changes through EventManager events. The singleton registers in its
 * constructor for game-selection, login-database-ready and three role-storage events, and
 * eventProc answers each by choosing a role and passing it to setCurrentRole. setCurrentGame and
 * setCurrentRole save the chosen ids in UserConfigManager, the role id under a per-game key, and
 * the login and selection handlers read those keys back to restore an earlier choice. The handlers
 * pick a role only for games whose f_chat is true.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.util.Logger;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.GameStorage;

import java.util.Iterator;
import java.util.List;

public class AccountMgr implements EventCallback {
    /**
     * Volatile so the double-checked locking in getInstance cannot hand out a reference to a
     * half-built instance.
     */
    private static volatile AccountMgr sInstance = null;
    /**
     * Assigned only in setCurrentGame, and becomes null when GameStorage has no item for the id.
     */
    private GameItem mCurGame;
    /**
     * Null means no role; setCurrentRole turns a role whose f_roleId is -1 into null, so such a
     * role is never held here.
     */
    private Role mCurRole;
    private PlatformAccountInfo mPlatformAccountInfo;

    public static AccountMgr getInstance() {
        if (sInstance == null) {
            synchronized (AccountMgr.class) {
                if (sInstance == null) {
                    sInstance = new AccountMgr();
                }
            }
        }
        return sInstance;
    }

    private AccountMgr() {
        EventManager.getInstance().addListener(EventId.ON_GAME_SELECT_CHANGED, this);
        EventManager.getInstance().addListener(EventId.ON_PLATFORM_ACCOUNT_LOGIN_DB_READY, this);
        EventManager.getInstance().addListener(EventId.ON_STG_ROLE_ADD, this);
        EventManager.getInstance().addListener(EventId.ON_STG_ROLE_MOD, this);
        EventManager.getInstance().addListener(EventId.ON_STG_ROLE_DEL, this);
    }

    public Role getCurrentRole() {
        return this.mCurRole;
    }

    /**
     * Same as setCurrentRole(role, true), so a change of role is announced with ON_ACCOUNT_SWITCH.
     */
    public void setCurrentRole(Role role) {
        setCurrentRole(role, true);
    }

    /**
     * A role counts as changed when either side is null or the ids differ; then it is stored, its
     * id is saved under key_current_selected_roleid_ plus the game id (only if role and game are
     * non-null), and ON_ACCOUNT_SWITCH may be sent. Example: current id 5, new id 7 saves 7 and
     * notifies; new id 5 just swaps in the newer object silently. Null to null counts as a change
     * and still notifies.
     */
    public synchronized void setCurrentRole(Role role, boolean sendEvent) {
        if (role != null && role.f_roleId == -1) {
            role = null;
        }
        if (this.mCurRole == null || role == null || this.mCurRole.f_roleId != role.f_roleId) {
            this.mCurRole = role;
            if (role != null && this.mCurGame != null) {
                UserConfigManager.getInstance().putLong("key_current_selected_roleid_" + this.mCurGame.f_gameId, role.f_roleId);
            }
            if (sendEvent) {
                EventManager.getInstance().sendEvent(EventId.ON_ACCOUNT_SWITCH, role);
            }
        } else {
            this.mCurRole = role;
        }
    }

    public void setPlatformAccountInfo(PlatformAccountInfo platformAccountInfo) {
        this.mPlatformAccountInfo = platformAccountInfo;
    }

    /**
     * Null until setPlatformAccountInfo is called.
     */
    public PlatformAccountInfo getPlatformAccountInfo() {
        return this.mPlatformAccountInfo;
    }

    /**
     * Every branch shares one fallback when no saved or current role fits: take the first role
     * with f_receive 1, then replace it by the last main role with f_receive 1. Example: roles [A
     * receive 0, B receive 1, C main receive 1] yield C; if C were not main, B.
     */
    @Override
    public void eventProc(EventId eventId, Object param) {
        switch (eventId) {
            case ON_STG_ROLE_ADD:
            case ON_STG_ROLE_MOD:
            case ON_STG_ROLE_DEL:
                // Role-storage changes are ignored unless a chat-enabled game is selected.
                if (this.mCurGame != null && this.mCurGame.f_chat) {
                    if (this.mCurRole != null) {
                        List<Role> rolesByGameId = RoleManager.getInstance().getRolesByGameId(this.mCurGame.f_gameId);
                        if (rolesByGameId != null && rolesByGameId.size() > 0) {
                            Role role = null;
                            for (Role storedRole : rolesByGameId) {
                                // A stored role matches only if uin, role id and game id all equal
                                // the current role's; the last match in the list wins.
                                if (!(this.mCurRole.f_uin != storedRole.f_uin || this.mCurRole.f_roleId != storedRole.f_roleId || this.mCurRole.f_gameId != storedRole.f_gameId)) {
                                    role = storedRole;
                                }
                            }
                            // A matching role whose f_receive is no longer 1 is dropped, which
                            // sends control to the fallback.
                            if (role != null && role.f_receive != 1) {
                                role = null;
                            }
                            if (role == null) {
                                Iterator<Role> iterator = rolesByGameId.iterator();
                                while (true) {
                                    if (!iterator.hasNext()) {
                                        break;
                                    }
                                    Role next = iterator.next();
                                    if (next.f_receive == 1) {
                                        role = next;
                                        break;
                                    }
                                }
                                for (Role role3 : rolesByGameId) {
                                    if (role3.f_isMainRole && role3.f_receive == 1) {
                                        role = role3;
                                    }
                                }
                                // The fallback result, possibly null, is set with an
                                // ON_ACCOUNT_SWITCH event.
                                setCurrentRole(role);
                                return;
                            }
                            // The same role is kept with sendEvent false, refreshing the object
                            // without notifying listeners.
                            setCurrentRole(role, false);
                            return;
                        }
                        // The game has no stored roles left, so the role is cleared and listeners
                        // are told.
                        setCurrentRole(null);
                        return;
                    }
                    // No current role: pick the first receiving role, preferring the main role
                    List<Role> currentGameRoles = RoleManager.getInstance().getRolesByGameId(this.mCurGame.f_gameId);
                    Role pickedRole = null;
                    if (currentGameRoles != null && currentGameRoles.size() > 0) {
                        Iterator<Role> iterator = currentGameRoles.iterator();
                        while (true) {
                            if (!iterator.hasNext()) {
                                break;
                            }
                            Role next = iterator.next();
                            if (next.f_receive == 1) {
                                pickedRole = next;
                                break;
                            }
                        }
                        for (Role role6 : currentGameRoles) {
                            if (role6.f_isMainRole && role6.f_receive == 1) {
                                pickedRole = role6;
                            }
                        }
                    }
                    // If no role receives, nothing is set and the current role stays null.
                    if (pickedRole != null) {
                        setCurrentRole(pickedRole);
                    }
                    return;
                }
                return;
            case ON_PLATFORM_ACCOUNT_LOGIN_DB_READY:
                Role restoredRole = null;
                // Restores the last saved game; if storage lacks it, the first game of the ordered
                // selected list is used.
                int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
                GameItem itemByGameId = GameStorage.getInstance().getItemByGameId(gameId);
                if (itemByGameId == null) {
                    List<GameItem> selectedGameListByOrder = GameManager.getInstance().getSelectedGameListByOrder();
                    if (selectedGameListByOrder != null && selectedGameListByOrder.size() > 0) {
                        itemByGameId = selectedGameListByOrder.get(0);
                    }
                }
                if (itemByGameId != null) {
                    // sendEvent false keeps ON_GAME_SELECT_CHANGED from firing, so the role is
                    // resolved inline here instead.
                    setCurrentGame(itemByGameId.f_gameId, false);
                    if (itemByGameId.f_chat) {
                        // The role saved for this game wins only if it is still stored and has
                        // f_receive 1.
                        long savedRoleId = UserConfigManager.getInstance().getLong("key_current_selected_roleid_" + itemByGameId.f_gameId);
                        List<Role> restoredGameRoles = RoleManager.getInstance().getRolesByGameId(itemByGameId.f_gameId);
                        if (restoredGameRoles != null && restoredGameRoles.size() > 0) {
                            Role chosenRole = null;
                            for (Role role9 : restoredGameRoles) {
                                if (role9.f_roleId == savedRoleId && role9.f_receive == 1) {
                                    chosenRole = role9;
                                }
                            }
                            if (chosenRole == null) {
                                Iterator<Role> iterator = restoredGameRoles.iterator();
                                while (true) {
                                    if (!iterator.hasNext()) {
                                        break;
                                    }
                                    Role next = iterator.next();
                                    if (next.f_receive == 1) {
                                        chosenRole = next;
                                        break;
                                    }
                                }
                                for (Role role10 : restoredGameRoles) {
                                    if (role10.f_isMainRole && role10.f_receive == 1) {
                                        chosenRole = role10;
                                    }
                                }
                            }
                            restoredRole = chosenRole;
                        }
                    }
                    // Non-chat games and games without a receiving role end with a null role;
                    // listeners get one ON_UPDATE_GAME_AND_ROLE event instead of
                    // ON_ACCOUNT_SWITCH.
                    setCurrentRole(restoredRole, false);
                    EventManager.getInstance().sendEvent(EventId.ON_UPDATE_GAME_AND_ROLE, null);
                    return;
                }
                EventManager.getInstance().sendEvent(EventId.ON_INIT_GAME_AND_ROLE_FAILS, null);
                return;
            case ON_GAME_SELECT_CHANGED:
                // Reads mCurGame, which setCurrentGame assigned before sending this event, rather
                // than param.
                if (this.mCurGame == null || !this.mCurGame.f_chat) {
                    setCurrentRole(null);
                    return;
                }
                long lastRoleId = UserConfigManager.getInstance().getLong("key_current_selected_roleid_" + this.mCurGame.f_gameId);
                List<Role> selectedGameRoles = RoleManager.getInstance().getRolesByGameId(this.mCurGame.f_gameId);
                if (selectedGameRoles != null && selectedGameRoles.size() > 0) {
                    Role newRole = null;
                    for (Role role12 : selectedGameRoles) {
                        if (role12.f_roleId == lastRoleId && role12.f_receive == 1) {
                            newRole = role12;
                        }
                    }
                    if (newRole == null) {
                        Iterator<Role> iterator = selectedGameRoles.iterator();
                        while (true) {
                            if (!iterator.hasNext()) {
                                break;
                            }
                            Role next2 = iterator.next();
                            if (next2.f_receive == 1) {
                                newRole = next2;
                                break;
                            }
                        }
                        for (Role role13 : selectedGameRoles) {
                            if (role13.f_isMainRole && role13.f_receive == 1) {
                                newRole = role13;
                            }
                        }
                    }
                    // Always notifies with ON_ACCOUNT_SWITCH, even when newRole ends up null.
                    setCurrentRole(newRole);
                    return;
                }
                setCurrentRole(null);
                return;
            default:
                return;
        }
    }

    /**
     * The id is saved before the lookup, so an id unknown to GameStorage stays saved while
     * mCurGame becomes null. With sendEvent true, the ON_GAME_SELECT_CHANGED handler in eventProc
     * picks a role for the new game.
     */
    public synchronized void setCurrentGame(int gameId, boolean sendEvent) {
        Logger.logError("", "AccountMgr setCurrentGame f_gameId = " + gameId + "  sendEvent = " + sendEvent);
        UserConfigManager.getInstance().putInt("key_current_selected_game_id", gameId);
        this.mCurGame = GameStorage.getInstance().getItemByGameId(gameId);
        if (sendEvent) {
            EventManager.getInstance().sendEvent(EventId.ON_GAME_SELECT_CHANGED, this.mCurGame);
        }
    }

    public GameItem getCurrentGameInfo() {
        return this.mCurGame;
    }

    /**
     * isLogin starts false and the string fields start null until the caller fills them.
     */
    public static class PlatformAccountInfo {
        public boolean isLogin;
        public String token;
        public String uin;
        public String userId;

        public PlatformAccountInfo() {
            this.isLogin = false;
        }
    }
}
