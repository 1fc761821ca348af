/*
 * Fragment for picking a vest role, where position 0 means cancel and any other position means
 * set. onCreateView inflates the layout and works out gameId. refreshRoleList may ask the server
 * to refresh user info. On first use per uin it shows a one-time tip dialog; after that it shows
 * the tip text and installs a VestRoleAdapter. setVestRole shows progress and sends a
 * SetRoleVestScene, with the result handled by VestNetCallback.
 */
package com.tencent.gamehelper.ui.account;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AccountMgr.PlatformAccountInfo;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.UpdateUserInfoNetScene;
import com.tencent.gamehelper.ui.main.BaseContentFragment;

import java.util.ArrayList;
import java.util.List;

public class VestRoleFragment extends BaseContentFragment {
	LayoutInflater inflater;
	View rootView;
	/**
	 * A raw, untyped list that starts empty.
	 */
	List roles = new ArrayList();
	TextView tipView;
	VestRoleAdapter adapter;
	ListView roleListView;
	boolean initialized;
	/**
	 * 设置小号的一种提示
	 */
	AlertDialog tipDialog;
	int gameId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.role_fragment_layout, container,
				false);
		initViews();
		return rootView;
	}

	private void initViews() {
		//找到说明的TextView并设置内容,设置不可见
		tipView = (TextView) rootView.findViewById(R.id.info_tip);
		tipView.setText(R.string.sock_puppet_fragment_tip);
		tipView.setVisibility(View.GONE);

		//获取用户game信息
		if (RoleManageActivity.selectedGameId <= 0) {
			GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
			if (gameInfo != null) {
				gameId = gameInfo.f_gameId;
			}
		} else {
			gameId = RoleManageActivity.selectedGameId;
		}
	}

	@Override
	public void refreshData() {
	}

	@Override
	protected void logShow() {
		super.logShow();
	}
	
	public void refreshRoleList(int selectedGameId) {
		//获取用户信息
		PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
		//判断用户信息是否获取成功
		if (accountInfo != null) {
			/**如果用户没有开启小号功能*/
			if(SpManager.getInstance().getInt2("USER_OPEN_VEST_FLAG_" + accountInfo.userId) == 0){
				//向服务器发送请求，更新用户信息
				UpdateUserInfoNetScene netScene = new UpdateUserInfoNetScene();
				SceneCenter.getInstance().send(netScene);
			}
		}
		//判断用户信息是否存在
		accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
		if (accountInfo != null) {
			/**判断用户是否第一次使用小号功能*/
			if (!SpManager.getInstance().getBoolean2("sock_puppet_function_tip_" + accountInfo.uin)) {
				SpManager.getInstance().putBoolean2("sock_puppet_function_tip_" + accountInfo.uin, true);
				if (getActivity() != null) {
					View dialogView = inflater.inflate(R.layout.sock_puppet_function_tip, null);
					// Both buttons get listeners that carry this fragment and selectedGameId.
					dialogView.findViewById(R.id.add_sock_puppet_btn).setOnClickListener(new VestOnClickListener(this, selectedGameId));
					dialogView.findViewById(R.id.not_add_sock_puppet_btn).setOnClickListener(new CancelVestOnClickListener(this, selectedGameId));
					tipDialog = new AlertDialog.Builder(getActivity()).setView(dialogView).create();
					tipDialog.show();
				}
			}else {
				//ListView展示adapter
				tipView.setVisibility(View.VISIBLE);
				roleListView = (ListView) rootView.findViewById(R.id.role_listview);
				adapter = new VestRoleAdapter(this);
				roleListView.setAdapter(adapter);
			}
	    }
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Position 0 sends a cancel, with the cancel progress text, and any other position sends a
	 * set. The same role and position go to both the scene and its callback.
	 */
	final void setVestRole(Role role, int position) {
		String tipText = "";
		if (position == 0) {
			tipText = "取消马甲角色...";
		} else {
			tipText = "设置马甲角色...";
		}
		showProgress(tipText);
		//向服务器发送消息
		SetRoleVestScene scene = new SetRoleVestScene(role, position);
		scene.setCallback(new VestNetCallback(this, role, position));
		SceneCenter.getInstance().send(scene);
	}
}
