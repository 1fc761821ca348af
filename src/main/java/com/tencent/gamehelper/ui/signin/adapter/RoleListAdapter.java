package com.tencent.gamehelper.ui.signin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.ui.skin.GameSkinManager;
import com.tencent.gamehelper.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter for accounts (mode 1) or roles (mode 2 common, mode 3 all). It appends "add" cells
 * after the last role unless the list is at its cap.
 */
public class RoleListAdapter extends BaseAdapter {
	private static final int ROLE_ITEM = 0;
	private static final int ADD_ITEM = 1;
	private LayoutInflater inflater;
	private List roles;
	private GameItem currentGame;
	private int gameId;
	private List unreadCounts;
	private int selectedIndex;
	private boolean showSelection;
	private String title;
	private Context context;
	private int itemWidth;
	private int itemHeight;
	private int emptySlots;
	private int mode;
	private int maxAccountNum;
	private int maxRoleNum;

	/**
	 * 构造函数
	 * 
	 * @param mode
	 *            mode为1，加载小号；mode为2，加载常用角色；mode为3，加载所有角色。
	 */
	public RoleListAdapter(Context context, int mode) {
		unreadCounts = new ArrayList();
		selectedIndex = 0;
		showSelection = true;
		title = "";
		this.mode = 0;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.mode = mode;
		init();
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	/**
	 * Selects the role whose id matches in string form. If none matches, it falls back to the main
	 * role (the last one if several are marked) and saves that id under SIGN_IN_CURRENT_ROLE.
	 */
	public void selectRoleById(String roleId) {
		Role defaultRole = null;
		Role selectedRole = null;
		int defaultRoleIndex = 0;
		for (int i = 0, size = roles.size(); i < size; i++) {
			Role role = (Role) roles.get(i);
			if (roleId.equals((new StringBuilder(String.valueOf(role.f_roleId)))
					.toString())) {
				selectedIndex = i;
				selectedRole = role;
			}
			if (role.f_isMainRole) {
				defaultRole = role;
				defaultRoleIndex = i;
			}
		}

		if (selectedRole == null) {
			selectedIndex = defaultRoleIndex;
			SpManager.getInstance().putString2(
					"SIGN_IN_CURRENT_ROLE",
					(new StringBuilder(String.valueOf(defaultRole.f_roleId)))
							.toString());
		}
		notifyDataSetChanged();
	}

	/**
	 * Matches by f_uin and takes the first hit. A null role or no match leaves the selection
	 * unchanged.
	 */
	public void selectRole(Role role) {
		if (role != null) {
			for (int i = 0, roleSize = roles.size(); i < roleSize; i++)
				if (role.f_uin == ((Role) roles.get(i)).f_uin) {
					selectedIndex = i;
					break;
				}

			notifyDataSetChanged();
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The caps are reread from SpManager on every call. An oversized list is copied, truncated,
	 * into the existing list; otherwise the caller's list is kept by reference.
	 */
	public void setRoles(List roles, int mode) {
		this.mode = mode;
		maxAccountNum = SpManager.getInstance().getInt2("max_small_uin_num");
		maxRoleNum = SpManager.getInstance().getInt2("MAX_CHAT_ROLE_NUM");
		if (roles.size() > maxRoleNum && mode == 3) {
			this.roles.clear();
			for (int i = 0; i < maxRoleNum; i++) {
				this.roles.add(roles.get(i));
			}
		} else if (roles.size() > maxAccountNum && mode == 1) {
			this.roles.clear();
			for (int i = 0; i < maxAccountNum; i++) {
				this.roles.add(roles.get(i));
			}
		} else {
			this.roles = roles;
			updateEmptySlots();
		}
	}

	public List getRoles() {
		return roles;
	}

	public void disableSelection() {
		showSelection = false;
	}

	/**
	 * Screens narrower than 500 px fit three items per row, wider ones four. For example, 480 px
	 * gives 160 px items and 1080 px gives 270 px items.
	 */
	public void computeItemSize() {
		android.util.DisplayMetrics metric = context.getResources()
				.getDisplayMetrics();
		int width = metric.widthPixels;
		if (width < 500) {
			itemWidth = width / 3;
		} else {
			itemWidth = width / 4;
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Does nothing without a current game. Otherwise it fills one unread total per role, in the
	 * same order as roles, which getView indexes by position.
	 */
	public void loadUnreadCounts() {
		if (currentGame != null) {
			unreadCounts.clear();
			int roleSize = roles.size();
			for (int i = 0; i < roleSize; i++) {
				Role role = (Role) roles.get(i);
				List sessions = SessionMgr.getInstance().getSessionByRole(
						role);
				int unreadNum = 0;
				for (Session session : (List<Session>) sessions) {
					unreadNum += session.f_newMsg;
				}

				unreadCounts.add(Integer.valueOf(unreadNum));
			}

		}
	}

	/**
	 * With no current game the mode is forced to 0, which gives an empty list. Item height depends
	 * on the mode: 95dp for accounts and 125dp for roles.
	 */
	private void init() {
		currentGame = AccountMgr.getInstance().getCurrentGameInfo();
		GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
		if (game == null) {
			mode = 0;
		} else {
			gameId = game.f_gameId;
		}
		switch (mode) {
		case 0:
			clearRoles();
			break;

		case 1:
			loadAccounts();
			break;

		case 2:
			loadRoles();
			break;

		case 3:
			loadRoles();
			break;

		default:
			break;
		}
		updateEmptySlots();
		computeItemSize();
		if (mode == 1) {
			itemHeight = DensityUtils.dipToPx(context, 95);
		} else if (mode == 2 || mode == 3) {
			itemHeight = DensityUtils.dipToPx(context, 125);
		}
	}

	private void updateEmptySlots() {
		emptySlots = calcEmptySlots();
	}

	/**
	 * Pads the first row with "add" cells, but always leaves at least one. With 3 per row: 1 role
	 * gives 2 slots, and 5 roles give 3 - 5 = -2, raised to 1.
	 */
	private int calcEmptySlots() {
		android.util.DisplayMetrics metric = context.getResources()
				.getDisplayMetrics();
		int width = metric.widthPixels;
		int rows;
		if (width < 500) {
			rows = 3;
		} else {
			rows = 4;
		}
		int size = roles.size();
		int ret = rows - size;
		if (ret <= 0) {
			ret = 1;
		}
		return ret;
	}

	@Override
	public int getCount() {
		// At the cap no "add" cell is shown, so the count is just the roles.
		if (mode == 3 && roles.size() == maxRoleNum) {
			return maxRoleNum;
		}
		if (mode == 1 && roles.size() == maxAccountNum) {
			return maxAccountNum;
		} else {
			return roles.size() + emptySlots;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// At the cap every position is a role row.
		if (mode == 3 && roles.size() == maxRoleNum) {
			return 0;
		}
		if (mode == 1 && roles.size() == maxAccountNum) {
			return 0;
		}
		if (position >= roles.size())
			return 1;
		else
			return 0;
	}

	@Override
	public int getViewTypeCount() {
		// At the cap only the role view type exists. This must agree with getItemViewType.
		if (mode == 3 && roles.size() == maxRoleNum) {
			return 1;
		}
		if (mode == 1 && roles.size() == maxAccountNum) {
			return 1;
		} else {
			return 2;
		}
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		RoleViewHolder holder;
		// Each view type inflates its own layout, and the holder only gets the fields that layout
		// has. Add cells fill just selectedTag, addText and addTag.
		if (convertView == null) {
			holder = new RoleViewHolder(this);
			switch (type) {
			case ROLE_ITEM:
				if (mode == 1) {
					convertView = inflater.inflate(R.layout.account_item,
							parent, false);
				} else if (mode == 2 || mode == 3) {
					convertView = inflater.inflate(R.layout.role_item, parent,
							false);
				}
				if (convertView != null) {
					holder.roleImage = (ImageView) convertView
							.findViewById(R.id.role_img);
					holder.msgNum = (TextView) convertView
							.findViewById(R.id.msg_num);
					holder.mainTag = (ImageView) convertView
							.findViewById(R.id.main_account_role_tag);
					holder.roleName = (TextView) convertView
							.findViewById(R.id.role_name);
					holder.accountUinOrServer = (TextView) convertView
							.findViewById(R.id.account_uin_or_server);
					holder.jobLevel = (TextView) convertView
							.findViewById(R.id.joblevel);
					holder.selectedTag = (TextView) convertView
							.findViewById(R.id.selected_tag);
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
							itemWidth, itemHeight);
					convertView.setLayoutParams(params);
				}
				break;

			case ADD_ITEM:
				if (mode == 1) {
					convertView = inflater.inflate(R.layout.account_manager,
							parent, false);
				} else if (mode == 2 || mode == 3) {
					convertView = inflater.inflate(R.layout.role_manager,
							parent, false);
				}
				if (convertView != null) {
					holder.selectedTag = (TextView) convertView
							.findViewById(R.id.selected_tag);
					holder.addText = (TextView) convertView
							.findViewById(R.id.role_name);
					holder.addTag = (ImageView) convertView
							.findViewById(R.id.add_tag);
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
							itemWidth, itemHeight);
					convertView.setLayoutParams(params);
				}
				break;
			default: {
				break;
			}
			}

			if (convertView != null) {
				convertView.setTag(holder);
			}
		} else {
			holder = (RoleViewHolder) convertView.getTag();
		}
		switch (type) {
		case ADD_ITEM:
			if (mode == 1) {
				holder.addText.setText("添加小号");
			} else {
				holder.addText.setText("添加角色");
			}
			GameSkinManager.getInstance().setBackgroundSkin(holder.addTag,
					"role_add_selector");
			break;

		case ROLE_ITEM:
			final Role role = (Role) roles.get(position);
			if (mode == 1) {
				holder.accountUinOrServer
						.setText(Long.toString(role.f_uin));
				if (role.f_main) {
					holder.mainTag.setVisibility(View.VISIBLE);
					GameSkinManager.getInstance().setBackgroundSkin(
							holder.mainTag, "account_main_bg");
				} else {
					holder.mainTag.setVisibility(View.INVISIBLE);
				}
			} else if (mode == 2 || mode == 3) {
				// Server and area are shown as "server(area)". For example, "S1" and "A2" give
				// "S1(A2)".
				String roleServer = "";
				String serverName = TextUtils.isEmpty(role.f_serverName) ? ""
						: (new StringBuilder(String.valueOf(role.f_serverName)))
								.append("(").toString();
				roleServer = (new StringBuilder(String.valueOf(roleServer)))
						.append(serverName).toString();
				String areaName = TextUtils.isEmpty(role.f_areaName) ? ""
						: (new StringBuilder(String.valueOf(role.f_areaName)))
								.append(")").toString();
				roleServer = (new StringBuilder(String.valueOf(roleServer)))
						.append(areaName).toString();
				holder.accountUinOrServer.setText(roleServer);
				// Level comes first, then the job with a trailing space. For example, level 30 and
				// job "Mage" give "Lv30Mage ".
				String joblevel = (new StringBuilder("Lv")).append(
						role.f_stringLevel).toString();
				joblevel = (new StringBuilder(String.valueOf(joblevel))).append(
						TextUtils.isEmpty(role.f_roleJob) ? ""
								: (new StringBuilder(String
										.valueOf(role.f_roleJob))).append(" ")
										.toString()).toString();
				holder.jobLevel.setVisibility(View.VISIBLE);
				holder.jobLevel.setText(joblevel);
				if (role.f_isMainRole) {
					holder.mainTag.setVisibility(View.VISIBLE);
					GameSkinManager.getInstance().setBackgroundSkin(
							holder.mainTag, "account_main_role_bg");
				} else {
					holder.mainTag.setVisibility(View.GONE);
				}
			}
			if (role != null) {
				ImageLoader.getInstance().displayImage(role.f_roleIcon,
						holder.roleImage,
						DensityUtils.displayOptions);
			}
			// Unread badges appear only under this title, and they need loadUnreadCounts to have
			// run first. Counts above 99 show as "99+".
			if (title.equals("聊天角色管理")) {
				int newMsgNum = ((Integer) unreadCounts.get(position))
						.intValue();
				if (newMsgNum > 0) {
					holder.msgNum.setVisibility(View.VISIBLE);
					if (newMsgNum > 99) {
						holder.msgNum.setText("99+");
					} else {
						holder.msgNum.setText((new StringBuilder(String
								.valueOf(newMsgNum))).toString());
					}
				} else {
					holder.msgNum.setVisibility(View.GONE);
				}
			}
			if (showSelection) {
				if (selectedIndex == position) {
					holder.selectedTag.setVisibility(View.VISIBLE);
					if (convertView != null)
						convertView
								.setBackgroundResource(R.color.item_background);
					GameSkinManager.getInstance().setBackgroundSkin(
							holder.selectedTag, "account_role_select");
				} else {
					// Invisible, so the row keeps its space.
					holder.selectedTag.setVisibility(View.INVISIBLE);
					if (convertView != null)
						convertView
								.setBackgroundResource(R.drawable.account_role_item_normal_selector);
				}
			}
			// Account rows show the uin in place of a name, so the name is only set for roles.
			if (role != null && mode != 1) {
				holder.roleName.setText(role.f_roleName);
			}
			break;

		default:
			break;
		}
		return convertView;
	}

	private void clearRoles() {
		roles = new ArrayList();
	}

	/**
	 * Accounts beyond max_small_uin_num are dropped. An empty result gives a fresh empty list.
	 */
	private void loadAccounts() {
		maxAccountNum = SpManager.getInstance().getInt2("max_small_uin_num");
		List accounts = RoleManager.getInstance().getAccountsByGameId(
				gameId);
		if (accounts.size() <= 0) {
			clearRoles();
		} else if (accounts.size() > maxAccountNum) {
			roles = new ArrayList();
			for (int i = 0; i < maxAccountNum; i++)
				roles.add(accounts.get(i));

		} else {
			roles = accounts;
		}
	}

	/**
	 * Mode 2 keeps only roles with f_common == 1, and mode 3 caps at MAX_CHAT_ROLE_NUM. An empty
	 * result gives a fresh empty list.
	 */
	private void loadRoles() {
		maxRoleNum = SpManager.getInstance().getInt2("MAX_CHAT_ROLE_NUM");
		List rolesTmp = RoleManager.getInstance()
				.getRolesByGameId(gameId);
		if (rolesTmp.size() <= 0) {
			clearRoles();
		} else if (rolesTmp.size() > maxRoleNum && mode == 3) {
			roles = new ArrayList();
			for (int i = 0; i < maxRoleNum; i++)
				roles.add(rolesTmp.get(i));

		} else if (mode == 2) {
			roles = new ArrayList();
			for (Role role : (List<Role>) rolesTmp) {
				if (role.f_common == 1)
					roles.add(role);
			}

		} else {
			roles = rolesTmp;
		}
	}

}
