/*
 * Shows the roles of one game in a list, with a tip naming the maximum number of chat roles. The
 * game id comes from RoleManageActivity's selection or else from the current game. loadRoles
 * refetches the list from RoleManager whenever the view is created or the page is shown, and the
 * root view is inflated only once and then reused.
 */
package com.tencent.gamehelper.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.ui.main.BaseContentFragment;

import java.util.ArrayList;
import java.util.List;

public class ChatRoleFragment extends BaseContentFragment
{
	private View rootView;
	private ListView listView ;
	private TextView tipView;
	LayoutInflater inflater;
	ChatRoleListAdapter adapter;
	/**
	 * This is the default cap shown in the tip; a positive MAX_CHAT_ROLE_NUM setting replaces it
	 * in onCreateView.
	 */
	int maxRoleNum = 4;
	int selectedIndex = 0;
	List roles = new ArrayList();
	private int gameId = -1;
	
    @Override
    public void refreshData()
    {
    	
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
    {
    	
    	if(this.inflater == null)
    	{
    		this.inflater = inflater;
    	}
    	int max = SpManager.getInstance().getInt2("MAX_CHAT_ROLE_NUM");
    	if(max > 0)
    	{
    		maxRoleNum = max;
    	}
    	loadRoles();
		// The first call inflates the view and builds the adapter. Later calls reuse the cached
		// view and only notify the adapter, because loadRoles has just replaced roles.
		if(rootView == null)
		{
			rootView = inflater.inflate(R.layout.role_fragment_layout, container, false);
			initViews();
		}
		else
		{
			adapter.notifyDataSetChanged();
		}
		return rootView;
    }
    
    private void loadRoles()
    {
    	// A positive selection wins; otherwise the current game is used, and with neither, gameId
    	// keeps its earlier value, which starts at -1.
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
    		}
    	}
    	
    	roles.clear();
		roles = RoleManager.getInstance().getRolesByGameId(gameId);
    }
    
    @Override
    protected void logShow()
    {
    	super.logShow();
    	// Reloads only once onCreateView has built both the view and the adapter.
    	if(rootView != null)
    	{
    		if(adapter != null)
    		{
    			loadRoles();
    			adapter.notifyDataSetChanged();
    		}
    	}
    }
    
    private void initViews()
    {
    	tipView = (TextView)rootView.findViewById(R.id.info_tip);
    	tipView.setText(getString(R.string.chat_role_fragment_tip, maxRoleNum));
    	
    	listView = (ListView)rootView.findViewById(R.id.role_listview);
    	adapter = new ChatRoleListAdapter(this);
    	listView.setAdapter(adapter);
    }
    
	@Override
	public void onDestroyView() 
	{
		// The cached rootView is detached from its parent so the next onCreateView can return it
		// again, because Android will not add a view that still has a parent.
		super.onDestroyView();
		((ViewGroup)rootView.getParent()).removeView(rootView);
	}
}
