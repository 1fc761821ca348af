/*
 * Shows a horizontal list of the current game's roles in a popup window and keeps it in step with
 * role and account events. show reloads the roles from RoleManager before display. Under the chat
 * title, only roles with f_receive equal to 1 are kept. Event callbacks queue RoleRefreshTask on a
 * main-looper handler, so registerEvents must run before any event arrives. The listeners in this
 * package read selectedIndex, roleList, roleAdapter and activity directly.
 */
package com.tencent.gamehelper.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.signin.adapter.RoleListAdapter;

import java.util.ArrayList;
import java.util.List;

public class RoleSwitchPopup implements EventCallback {
	Context context;
	Activity activity;
	private PopupWindow popupWindow;
	private Handler handler;
	/**
	 * The position of the current role in roleList. It stays unchanged when refreshRoles finds no
	 * matching role.
	 */
	int selectedIndex = 0;
	/**
	 * 常规注册
	 */
	private EventRegistrar eventCenter;
	RoleListAdapter roleAdapter;
	/**
	 * Replaced by the adapter's list in initView and by a new list in refreshRoles, so other
	 * classes should read it again instead of keeping a reference.
	 */
	List roleList = new ArrayList();
	ImageView leftIcon, rightIcon;
	private TextView settingText;
	private View.OnClickListener settingClickListener = new RoleManageClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new RoleItemClickListener(this);
	HorizontalListView roleListView;

	public RoleSwitchPopup(Activity activity, Context context) {
		this.activity = activity;
		this.context = context;
		initView();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.popup_windows, null);
		leftIcon = (ImageView) view.findViewById(R.id.imgLeft);
		rightIcon = (ImageView) view.findViewById(R.id.imgRight);
		settingText = (TextView) view.findViewById(R.id.setting_text);
		settingText.setOnClickListener(settingClickListener);
		roleListView = (HorizontalListView) view.findViewById(R.id.horizontal_listview);
		// The 3 is passed unchanged to the adapter here and again in setRoles.
		roleAdapter = new RoleListAdapter(context, 3);
		// This title selects both the role filter in refreshRoles and the screen the listeners
		// open.
		roleAdapter.setTitle("聊天角色管理");
		roleAdapter.loadUnreadCounts();
		roleListView.setAdapter(roleAdapter);
		roleListView.setOnItemClickListener(itemClickListener);
		// The window sizes to its content at first; configurePopup then sets its width to
		// MATCH_PARENT.
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		configurePopup();
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// A transparent background is set together with outside touchability.
		ColorDrawable cd = new ColorDrawable(0);
		popupWindow.setBackgroundDrawable(cd);
		roleList = roleAdapter.getRoles();
	}

	public void refreshRoles() {
		// Clears the list held now, before the lists for the current game are loaded. With no
		// current game, nothing else happens, so the adapter is not updated.
		roleList.clear();
		GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
		if (item != null) {
			int gameId = item.f_gameId;
			// This local list hides the field; the field is assigned only at 385 or 388.
			List roleList = RoleManager.getInstance().getRolesByGameId(gameId);
			if (roleAdapter.getTitle().equals("聊天角色管理")) {
				List recvRole = new ArrayList();
				// If the game has no roles, the field keeps the cleared list rather than a new
				// filtered one.
				if (roleList.size() != 0) {
					for (int i = 0; i < roleList.size(); i++) {
						Role r = (Role) roleList.get(i);
						if (r.f_receive == 1) {
							recvRole.add(r);
						}
					}
					this.roleList = recvRole;
				}
			} else {
				this.roleList = roleList;
			}

			roleAdapter.setRoles(this.roleList, 3);
			// The highlight is cleared first, so it stays cleared unless a role with the same
			// f_roleId is found.
			roleAdapter.setSelectedIndex(-1);
			// 查找当前选中的关联账号
			Role currentRole = AccountMgr.getInstance().getCurrentRole();
			if (currentRole != null) {
				int count = this.roleList.size();
				for (int i = 0; i < count; i++) {
					if (currentRole.f_roleId == ((Role) this.roleList.get(i)).f_roleId) {
						roleAdapter.setSelectedIndex(i);
						selectedIndex = i;
						break;
					}
				}
			}
			roleAdapter.loadUnreadCounts();
			roleAdapter.notifyDataSetChanged();
			configurePopup();
			// configurePopup has already run at 407, so this call sets the width and attaches a
			// new scroll listener again.
			if (popupWindow != null) {
				configurePopup();
			}
		}
	}

	/**
	 * Creates the handler that eventProc uses, so events must not arrive before this call.
	 * unregisterEvents also needs the registrar created here.
	 */
	public void registerEvents() {
		eventCenter = new EventRegistrar();
		eventCenter.register(EventId.ON_STG_ROLE_ADD, this);
		eventCenter.register(EventId.ON_STG_ROLE_MOD, this);
		eventCenter.register(EventId.ON_STG_ROLE_DEL, this);
		eventCenter.register(EventId.ON_ACCOUNT_SWITCH, this);
		handler = new Handler(Looper.getMainLooper());
	}

	public void unregisterEvents() {
		eventCenter.unregisterAll();

	}

	/**
	 * Role add, change and delete events and account switches all lead to the same refresh.
	 */
	@Override
	public void eventProc(EventId id, Object param) {
		switch (id) {
			case ON_STG_ROLE_ADD:
			case ON_STG_ROLE_MOD:
			case ON_STG_ROLE_DEL:
				// UIThread
			case ON_ACCOUNT_SWITCH:
				// Posting to the main looper runs refreshRoles on the UI thread, whichever thread
				// sends the event.
				handler.post(new RoleRefreshTask(this));
				break;
		}
	}

	private void configurePopup() {
		// Makes the popup span the full width of the screen or window.
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		roleListView.setScrollContainer(true);
		roleListView.setOnScrollStateChangedListener(new com.meetme.android.horizontallistview.HorizontalListView.OnScrollStateChangedListener() {

			public void onScrollStateChanged(ScrollState scrollState) {
				// The left arrow is hidden when scrolling stops or the selected position is 0.
				if (scrollState == ScrollState.SCROLL_STATE_IDLE || roleListView.getSelectedItemPosition() == 0) {
					leftIcon.setVisibility(View.GONE);
				} else {
					leftIcon.setVisibility(View.VISIBLE);
				}

				// The right arrow is hidden when scrolling stops or the selected position is the
				// last role, which is roleList.size() - 1.
				if (scrollState == ScrollState.SCROLL_STATE_IDLE
						|| (roleListView.getSelectedItemPosition() == roleList.size() - 1)) {
					rightIcon.setVisibility(View.GONE);
				} else {
					rightIcon.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * popup的显示
	 */
	public void show(View view) {
		// Does nothing if the window was not built.
		if (popupWindow == null)
			return;

		if (roleAdapter != null) {
			// Roles are reloaded each time the popup is shown, so it reflects the latest data even
			// without events.
			refreshRoles();
		}
		// An empty list leaves the popup hidden. Otherwise it is placed below the given anchor
		// view.
		if (roleList.size() > 0) {
			popupWindow.showAsDropDown(view);
		}

	}

	/**
	 * Dismissing is allowed whether or not the popup is showing.
	 */
	public void dismiss() {
		if (popupWindow != null)
			popupWindow.dismiss();
	}

}
