/*
 * Lists the roles of one game and changes whether a role is marked common. The game id comes from
 * RoleManageActivity's selection or else from the current game. refreshRoles refetches the list
 * and notifies the adapter, and updateCommonRole sends a SetRoleCommonScene through SceneCenter
 * with a NetResultCallback attached.
 */
package com.tencent.gamehelper.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.main.BaseContentFragment;

import java.util.ArrayList;
import java.util.List;

public class CommonRoleFragment extends BaseContentFragment {
	private View rootView;
	private ListView listView ;
	LayoutInflater inflater;
	RoleListAdapter adapter;
	List roles = new ArrayList();
	int gameId = -1;
	
    @Override
    public void refreshData()
    {
    	
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
    {
    	this.inflater = inflater;
		// The view is inflated and the list built only once; later calls return the cached view
		// unchanged.
		if(rootView == null)
		{
			rootView = inflater.inflate(R.layout.role_fragment_layout, container, false);
			initList();
		}
		return rootView;
    }
    
    private void initList()
    {
    	// A positive selection sets only gameId. Roles are fetched here only on the current-game
    	// path, and with no current game gameId stays -1.
    	if(RoleManageActivity.selectedGameId > 0)
    	{
			gameId = RoleManageActivity.selectedGameId;
		}
    	else
    	{
    		GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
    		if(gameItem != null)
    		{
    			gameId = gameItem.f_gameId;
    			roles.clear();
    			roles = RoleManager.getInstance().getRolesByGameId(gameId);
    		}
    	}
		
    	listView = (ListView)rootView.findViewById(R.id.role_listview);
    	adapter = new RoleListAdapter(this);
    	listView.setAdapter(adapter);
    }
    
	/**
	 * This method uses the adapter built in initList, so it must be called only after
	 * onCreateView.
	 */
	public void refreshRoles()
	{
		roles.clear();
		roles = RoleManager.getInstance().getRolesByGameId(gameId);
		adapter.notifyDataSetChanged();
	}
    
    final void updateCommonRole(Role role, final int optType, final boolean needDialog)
    {
    	String message = "";
    	// optType 0 means delete and picks the deleting message; any other value means add.
    	if(optType == 0)
    	{
    		message = "删除常用角色...";
    	}
    	else
    	{
    		message = "添加常用角色...";
    	}
    	
    	// The progress dialog appears only when needDialog is set, and the same flag is passed on
    	// to the callback.
    	if(needDialog)
    	{
    		showProgress(message);
    	}
    	final SetRoleCommonScene setCommonScene = new SetRoleCommonScene(role, optType);
		setCommonScene.setCallback(new NetResultCallback(this, needDialog, role, optType));
		SceneCenter.getInstance().send(setCommonScene);
    }
}
