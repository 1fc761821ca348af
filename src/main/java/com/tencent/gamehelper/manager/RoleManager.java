/*
 * Singleton front over RoleStorage for game accounts and their roles, plus the entry points that
 * load init data from the network. Rows whose f_roleId is -1 are accounts and all other rows are
 * roles, which is why the queries filter on that value. getInitDataFromNet runs the game and UIN
 * tasks one after another through a TaskChain, while updateInitDataFromNet sends both requests at
 * once on a separate thread. The function-limit checks resolve a role and compare its level with
 * the current game's limit.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper.task.Task;
import com.tencent.gamehelper.task.TaskChain;
import com.tencent.gamehelper.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 角色管理中心
 */
public class RoleManager implements EventCallback {
	
	/**
	 * Volatile, so that threads reading it outside the lock in getInstance see a fully constructed
	 * instance.
	 */
	private static volatile RoleManager sInstance = null;
	
	public static RoleManager getInstance() {
		if (sInstance == null) {
			synchronized (RoleManager.class) {
				if (sInstance == null) {
					sInstance = new RoleManager();
				}
			}
		}
		return sInstance;
	}
	
	private RoleManager() {
		EventManager.getInstance().addListener(EventId.ON_PLATFORM_ACCOUNT_LOGIN_DB_READY, this);
        EventManager.getInstance().addListener(EventId.ON_PLATFORM_ACCOUNT_LOGOUT_DB_READY, this);
        EventManager.getInstance().addListener(EventId.ON_GAMEINFO_UPDATE, this);
	}
	
	@Override
	public void eventProc(EventId eventId, Object param) {
		switch (eventId) {
		case ON_PLATFORM_ACCOUNT_LOGIN_DB_READY:
			break;
		case ON_PLATFORM_ACCOUNT_LOGOUT_DB_READY:
			break;
		case ON_GAMEINFO_UPDATE:
			break;
		}
	}
	
	public void getInitDataFromNet() {
		List<Task> taskList = new ArrayList<Task>();
		// Queued first, so in the sequential chain the game settings load before the UIN list.
		taskList.add(new GetAllGameTask(this));
        taskList.add(new GetAllUinTask(this));
		
		//顺序执行任务
	    TaskChain chain = new TaskChain(taskList);
	    chain.runNext();
	}
	
	public void updateInitDataFromNet() {
        // Returns at once; completion is signalled by the init success event that the thread
        // broadcasts.
        InitDataThread getInitDataThread = new InitDataThread(this, "updateInitDataFromNet");
        getInitDataThread.start();
    }
	
	public List getAllRole() {
		// Every row except account rows, that is, every bound role.
		return RoleStorage.getInstance().getSelectItemList("f_roleId != ?", new String[] { "-1" });
	}
	
	public List getAccountsByGameId(int f_gameId) {
		List result = RoleStorage.getInstance().getSelectItemList("f_gameId = ? AND f_roleId = ?", new String[]{f_gameId + "", "-1"});
        // Two passes put main accounts first, and each group keeps storage order: rows [A not
        // main, B main, C not main] become [B, A, C]. A null query result gives an empty list.
        List<Role> mainLis = new ArrayList<Role>();
        if (result != null) {
            for (Role role : (List<Role>)result) {
                if (role.f_main == true) {
                    mainLis.add(role);
                }
            }
            for (Role role : (List<Role>)result) {
                if (role.f_main == false) {
                    mainLis.add(role);
                }
            }
            return mainLis;
        }
        else {
            return mainLis;
        }
	}
	
	public List getAccountsByUIN(long f_uin) {
		return RoleStorage.getInstance().getSelectItemList("f_uin = ? AND f_roleId = ?", new String[]{f_uin + "", "-1"});
	}
	
	public List getAccounts() {
		return RoleStorage.getInstance().getSelectItemList("f_roleId = ?", new String[]{"-1"});
	}
	
	public Role getAccountByGameIdAndUin(int f_gameId, long f_uin) {
		List result = RoleStorage.getInstance().getSelectItemList("f_gameId = ? AND f_uin = ? AND f_roleId = ?", new String[]{f_gameId + "", f_uin + "", "-1"});
		// Returns the first matching account, or null when the query finds none.
		return (result.size() > 0) ? (Role) result.get(0) : null;
	}
	
	public List<Role> getRoleByGameIdAndUin(int f_gameId, long f_uin) {
		// Roles of one account in one game, ordered by f_order ascending.
		return RoleStorage.getInstance().getSelectItemList("f_gameId = ? AND f_uin = ? AND f_roleId != ?", new String[]{f_gameId + "", f_uin + "", "-1"}, "f_order asc", null);
	}
	
	public Role getMainAccountByGameId(int f_gameId) {
		// An f_main value stored as "1" marks the game's main account; the first match is
		// returned.
		List result = RoleStorage.getInstance().getSelectItemList("f_gameId = ? AND f_main = ? AND f_roleId = ?", new String[]{f_gameId + "", "1", "-1"});
		return (result != null && result.size() > 0) ? (Role) result.get(0) : null;
	}
	
	public List<Role> getRolesByGameId(int f_gameId) {
		return RoleStorage.getInstance().getSelectItemList("f_gameId = ? AND f_roleId != ?", new String[]{f_gameId + "", "-1"}, "f_order asc", null);
	}
	
	public boolean containsRole(long roleId) {
		// Matches any row with this f_roleId, so passing -1 would match account rows rather than a
		// role.
		List result = RoleStorage.getInstance().getSelectItemList("f_roleId = ?", new String[]{roleId + ""});
		return result != null && result.size() != 0;
	}
	
	public Role getRoleByRoleId(long roleId) {
		// -1 is the account marker and never names a role, so it returns null without running a
		// query.
		if (roleId != -1) {
			List result = RoleStorage.getInstance().getSelectItemList("f_roleId = ?", new String[]{roleId + ""});
			if (result != null && result.size() > 0) {
				return (Role)result.get(0);
			}	
		}
		return null;
	}
	
	public boolean isGameBindRole(int f_gameId) {
		List result = getRolesByGameId(f_gameId);
		return result != null && result.size() > 0;
	}
	
	public boolean checkFunctionLimit(int function) {
		// Checks the role that AccountMgr reports as current.
		return checkFunctionLimit(function, AccountMgr.getInstance().getCurrentRole());
	}
	
	public boolean checkFunctionLimit(int function, long roleId) {
		return checkFunctionLimit(function, getRoleByRoleId(roleId));
	}
	
	/**
	 * True when the role may use a limited chat function (1 picture, 2 camera, 6 add friend): the
	 * current game sets no level limit, or the role's level reaches it. Every function shares the
	 * game's one limit.
	 */
	public boolean checkFunctionLimit(int function, Role role) {
		// With a limit of 10, a role whose f_stringLevel is "12" passes and one at "9" fails; a
		// limit of 0 or less passes even a null role.
		int levelLimit = GameManager.getInstance().getGameLevelLimit(AccountMgr.getInstance().getCurrentGameInfo());
		return levelLimit <= 0 || (role != null && CommonUtils.parseLong(role.f_stringLevel) >= levelLimit);
	}
	
	public Role getMainRoleByGameId(int f_gameId) {
        // Filters on f_isMainRole instead of the account flag f_main and has no f_roleId filter,
        // so the match is not limited to role rows.
        List result = RoleStorage.getInstance().getSelectItemList("f_gameId = ? AND f_isMainRole = ?", new String[]{f_gameId + "", "1"});
        return (result != null && result.size() > 0) ? (Role) result.get(0) : null;
    }
}
