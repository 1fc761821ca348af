/*
 * Chat role settings screen: one list shows the current game's accounts and the other shows the
 * roles of the selected account. loadRoles reads accounts and roles for the current game from
 * RoleManager, groups the roles by account uin, copies the selected account's roles into the
 * shared roles list and notifies both adapters. Role add, modify and delete events and account
 * switches post a RoleSettingRefreshTask onto the main looper. onDestroy unregisters those events
 * and ends the stat tracking started in onCreate.
 */
package com.tencent.gamehelper.ui.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.stat.GameStatReporter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * @ClassName: ChatRoleSettingActivity
 * @Description: 聊天中的角色设置
 */
public class ChatRoleSettingActivity extends BaseActivity implements EventCallback {
	private ListView roleListView;
	private ListView accountListView;

	RoleListAdapter roleAdapter;
	AccountListAdapter accountAdapter;
	private View emptyView;

	private AdapterView.OnItemClickListener accountClickListener = new RoleListItemClickListener(this);
	private AdapterView.OnItemClickListener roleClickListener = new RoleSettingClickListener(this);
	/**
	 * Maps an account's f_uin to the list of that account's roles; it is rebuilt on every
	 * loadRoles.
	 */
	LongSparseArray rolesByUin;
	/**
	 * This instance is cleared and refilled, never replaced, so anything holding the reference
	 * sees each reload.
	 */
	List roles = new ArrayList();
	/**
	 * Index into accounts; loadRoles resets it to 0 when it falls out of range.
	 */
	int selectedIndex = 0;
	List accounts;
	private EventRegistrar eventCenter;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("聊天角色设置");
		setContentView(R.layout.activity_chat_role_setting);
		eventCenter = new EventRegistrar();
		eventCenter.register(EventId.ON_STG_ROLE_ADD, this);
		eventCenter.register(EventId.ON_STG_ROLE_MOD, this);
		eventCenter.register(EventId.ON_STG_ROLE_DEL, this);
		eventCenter.register(EventId.ON_ACCOUNT_SWITCH, this);
		// Tied to the main looper, so refreshes posted from eventProc run on the UI thread
		// whatever thread delivers the event.
		handler = new Handler(Looper.getMainLooper());
		// Tracking id 21406 is ended with the same id in onDestroy.
		GameStatReporter.beginDynamicTrackEvent(21406, 501);
		// initViews must come first because loadRoles notifies the adapters it creates.
		initViews();
		loadRoles();
	}

	private void initViews() {
		accountListView = (ListView) findViewById(R.id.account_list);
		roleListView = (ListView) findViewById(R.id.role_list);
		emptyView = findViewById(R.id.role_empty_layout);

		accountAdapter = new AccountListAdapter(this);
		roleAdapter = new RoleListAdapter(this);

		accountListView.setAdapter(accountAdapter);
		accountListView.setOnItemClickListener(accountClickListener);

		roleListView.setAdapter(roleAdapter);
		roleListView.setOnItemClickListener(roleClickListener);
		roleListView.setEmptyView(emptyView);
		findViewById(R.id.btn).setOnClickListener(new RoleManageClickListener(this));
	}

	final void loadRoles() {
		GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
		// With no current game, the lists keep their previous contents and the adapters are not
		// notified.
		if (gameItem == null) {
			return;
		}
		int gameId = gameItem.f_gameId;
		// 加载账号数据
		accounts = RoleManager.getInstance().getAccountsByGameId(gameId);
		if (accounts == null) {
			accounts = new ArrayList();
		}
		// 加载账号下角色
		List allRoles = RoleManager.getInstance().getRolesByGameId(gameId);
		if (allRoles == null) {
			allRoles = new ArrayList();
		}
		// 将加载的角色分组映射到账号下面
		rolesByUin = new LongSparseArray();
		// An empty list is created for each account first, so a role whose uin matches no account
		// finds null below and is dropped.
		for (Iterator iterator = accounts.iterator(); iterator.hasNext();) {
			Role account = (Role) iterator.next();
			rolesByUin.put(account.f_uin, new ArrayList());
		}
		for (Iterator iterator = allRoles.iterator(); iterator.hasNext();) {
			Role role = (Role) iterator.next();
			List roles = (List) rolesByUin.get(role.f_uin);
			if (roles != null) {
				roles.add(role);
			}
		}
		// 取选中账号下的所有角色
		roles.clear();
		if (accounts.size() > 0) {
			// For example, if accounts drops from 3 to 2 while selectedIndex is 2, the selection
			// falls back to the first account.
			if (selectedIndex < 0 || selectedIndex >= accounts.size()) {
				selectedIndex = 0;
			}
			Role currentAccount = (Role) accounts.get(selectedIndex);
			List currentRoles = (List) rolesByUin.get(currentAccount.f_uin);
			roles.clear();
			if (currentRoles != null) {
				roles.addAll(currentRoles);
			}
		}
		// 刷新界面
		accountAdapter.notifyDataSetChanged();
		roleAdapter.notifyDataSetChanged();
	}

	@Override
	public void eventProc(EventId id, Object param) {
		switch (id) {
		case ON_STG_ROLE_ADD:
		case ON_STG_ROLE_DEL:
		case ON_STG_ROLE_MOD:
		case ON_ACCOUNT_SWITCH:
			// All four events take the same refresh path; any other id is ignored.
			handler.post(new RoleSettingRefreshTask(this));
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After this, no further events post refresh tasks for this activity.
		eventCenter.unregisterAll();
		GameStatReporter.endDynamicTrackEvent(21406);
	}

}
