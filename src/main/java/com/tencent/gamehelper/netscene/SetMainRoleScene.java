/*
 * Asks the server to make one role the main role of a game and, on success, mirrors the change
 * locally. It clears the old main-role and main-account flags, sets them on the chosen role and
 * account, and saves the changed roles. It then refreshes either the chat subscription or the role
 * list for that game.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.storage.RoleStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置主角色
 */
public class SetMainRoleScene extends BaseNetScene {
	private Map params = new HashMap();
	private int gameId;
	private long roleId;
	private long uin;

	public SetMainRoleScene(int gameId, long roleId, long uin) {
		AccountMgr.PlatformAccountInfo entity = AccountMgr.getInstance().getPlatformAccountInfo();
		params.put("userId", entity.userId);
		params.put("token", entity.token);
		params.put("gameId", gameId);
		params.put("roleId", roleId);
		this.gameId = gameId;
		this.roleId = roleId;
		this.uin = uin;
	}

	@Override
	protected String getPath() {
		return "/game/setmainrole";
	}

	@Override
	protected Map getParams() {
		return params;
	}

	@Override
	protected int parseResponse(int cgiResult, int errCode, String errMsg,
			JSONObject data) {
		// Nothing changes locally unless both codes are zero.
		if (cgiResult == 0 && errCode == 0) {

			// 取消原角色主标记。
			List<Role> roleList = RoleManager.getInstance().getRolesByGameId(gameId);
			Role oldRole = null;
			// If several roles are flagged, the last one found is taken as the old main role.
			for (Role role : roleList) {
				if (role.f_isMainRole) {
					oldRole = role;
				}
			}
			if (oldRole != null) {
				// Old flags are cleared before new ones are set, so if the chosen role or account
				// is the one already marked, it still ends up true.
				oldRole.f_isMainRole = false;
			}

			// 取消原账号主标记。
			Role oldMainAccount = RoleManager.getInstance().getMainAccountByGameId(gameId);
			if (oldMainAccount != null) {
				oldMainAccount.f_main = false;
			}

			// 设置新角色主标记。
			Role newRole = null;
			for (Role role : roleList) {
				// A role matches only when uin, role id and game id all agree.
				if (role.f_uin == uin && role.f_roleId == roleId && role.f_gameId == gameId) {
					newRole = role;
				}
			}
			if (newRole != null) {
				newRole.f_isMainRole = true;
			}

			// 设置新账号主标记。
			Role newMainAccount = null;
			List<Role> accounts = RoleManager.getInstance().getAccountsByGameId(gameId);
			for (Role role : accounts) {
				// The account is matched by uin alone, and the last match wins.
				if (role.f_uin == uin) {
					newMainAccount = role;
				}
			}
			if (newMainAccount != null) {
				newMainAccount.f_main = true;
			}

			// Only the changed objects are saved; the same role may appear twice when the old and
			// new entries are one object.
			List<Role> list = new ArrayList<Role>();
			if (oldRole != null) {
				list.add(oldRole);
			}
			if (oldMainAccount != null) {
				list.add(oldMainAccount);
			}
			if (newRole != null) {
				list.add(newRole);
			}
			if (newMainAccount != null) {
				list.add(newMainAccount);
			}

			// 上报统计
			GameStatReporter.reportRoleChange20417(oldMainAccount, newMainAccount);

			// 保存到本地
			RoleStorage.getInstance().updateList(list);

			GameItem target = GameStorage.getInstance().getItemByGameId(gameId);

			// 网络，聊天室请求
			if (target != null) {
				// A chat-enabled game resubscribes to chat; otherwise a game with roles reloads
				// its role list. With neither flag set, nothing is sent.
				if (target.f_chat) {
					ChatSubscribeScene scene = new ChatSubscribeScene(target.f_gameId, false);
					SceneCenter.getInstance().send(scene);
				} else if(target.f_role) {
					RoleListNetScene scene = new RoleListNetScene(target.f_gameId, target.f_gameName);
					SceneCenter.getInstance().send(scene);
				}
			}
		}
		return 0;
	}
}
