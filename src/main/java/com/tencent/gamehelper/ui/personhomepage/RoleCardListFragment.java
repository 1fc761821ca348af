/*
 * Lists one user's role cards for one game inside a pager page, loading them only when the page is
 * both created and visible. newInstance packs the user, game and role ids into arguments, and
 * readArguments loads them into fields. A PersonalRoleCardManager presenter collects the card
 * JSON, from a local cache (setEnabledState) or through fetchRoleCards and requestRoleCards.
 * refreshAdapter then copies getRoleJsonList into the list adapter. hasLoaded and viewCreated
 * guard the single first load.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.ui.account.JsonResultCallback;
import com.tencent.gamehelper.ui.account.RoleCardAdapter;
import com.tencent.gamehelper.ui.account.ToggleState;
import com.tencent.gamehelper.ui.main.BaseContentFragment;

import java.util.ArrayList;
import java.util.List;

public class RoleCardListFragment extends BaseContentFragment implements ToggleState 
{	
	private ListView roleListView;
	private RoleCardAdapter roleAdapter;
	private View rootView;
	private ProgressBar progressBar;
	private boolean viewCreated;
	private boolean shouldCache;
	private boolean hasLoaded;
	boolean isMyself;
	/**
	 * Role ids as Long values; for the user's own page setEnabledState rebuilds this list with the
	 * main role first.
	 */
	private List roleIds = new ArrayList();
	private JsonResultCallback roleSelectCallback = null;
	int gameId;
	String userId;
	PersonalRoleCardManager cardPresenter;

	/**
	 * Each entry of roleIds is cast to Long when packed into the long[] argument.
	 */
	public static RoleCardListFragment newInstance(final String userId, int gameId, List roleIds, boolean cache, JsonResultCallback callback, boolean isMyself) 
	{
		RoleCardListFragment fragment = new RoleCardListFragment();
		fragment.setRoleSelectCallback(callback);
		Bundle bundle = new Bundle();
		bundle.putInt("game_id", gameId);
		bundle.putString("user_id", userId);
		bundle.putBoolean("is_myself", isMyself);
		long[] roleArray = new long[roleIds.size()];
		for (int index = 0; index < roleIds.size(); ++index) {
			roleArray[index] = (Long)roleIds.get(index);
		}
		bundle.putLongArray("role_list_id", roleArray);
		bundle.putBoolean("role_data_should_cache", cache);
		// The bundle is read straight into fields and also stored with setArguments.
		fragment.setArguments(bundle);
		// Reading the bundle here sets the fields on this instance straight away, before the
		// fragment goes through onCreate.
		fragment.readArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a restore the fields start empty, so they are read again from the saved arguments.
		if (savedInstanceState != null) {
			readArguments(getArguments());
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		if (isVisibleToUser) {
			// The first time the page becomes visible after its view exists, any cached cards are
			// shown at once and a full fetch starts; later visibility only redisplays the
			// presenter's list.
			if (!hasLoaded && viewCreated) {
				hasLoaded = true;
				if (cardPresenter.getRoleJsonList().size() > 0) {
					refreshAdapter();
				}
				progressBar.setVisibility(View.VISIBLE);
				setChecked(true);
			} else if (hasLoaded) {
				refreshAdapter();
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.role_card_list, container, false);
		// A recreated view replaces the old presenter, so only one presenter stays registered for
		// events.
		if (cardPresenter != null) {
			cardPresenter.unregisterEvents();
			cardPresenter.release();
		}
		cardPresenter = PersonalRoleCardManager.newInstance(this);
		cardPresenter.registerEvents();
		refreshData();
		return rootView;
	}

	private void initViews() {
		//数据显示
		if (rootView != null) {
			roleListView = (ListView) rootView.findViewById(R.id.role_card_list);
			progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
			Drawable customProgressBar = getResources().getDrawable(R.drawable.progressbar_interminate);
			progressBar.setIndeterminateDrawable(customProgressBar);
			roleAdapter = new RoleCardAdapter(getActivity(), gameId, isMyself);
			roleAdapter.setListener(roleSelectCallback);
			roleListView.setAdapter(roleAdapter);
			roleListView.setOnItemClickListener(itemClickListener);
		}
	}

	public void readArguments(Bundle bundle) {
		if (bundle != null) {
			gameId = bundle.getInt("game_id", 0);
			userId = bundle.getString("user_id");
			long[] roleIds = bundle.getLongArray("role_list_id");
			shouldCache = bundle.getBoolean("role_data_should_cache");
			isMyself = bundle.getBoolean("is_myself");
			for (int index = 0; index < roleIds.length; ++index) {
				this.roleIds.add(roleIds[index]);
			}
		}
	}

	@Override
	public void refreshData()
	{
		initViews();
		viewCreated = true;
		// With caching on, cards are first filled from the cache; false means missing cards are
		// not requested, so the adapter is always refreshed here.
		if (shouldCache) {
			setEnabledState(false);
		}
		// Covers a page that was already visible before its view existed, when setUserVisibleHint
		// could not start the load.
		if (getUserVisibleHint()) {
			if (!hasLoaded) {
				hasLoaded = true;
				progressBar.setVisibility(View.VISIBLE);
				setChecked(true);
			}
		}
	}

	@Override
	public void setEnabledState(boolean updateDB) {
		cardPresenter.clearRoles();
		if (roleIds.size() == 0) {
			return;
		}
		// For the user's own page the ids come from RoleManager rather than the arguments, and the
		// rebuilt list may be empty.
		if (isMyself) {
			refreshRoleIds();
		}
		if (roleIds.size() == 0) {
			return;
		}
		cardPresenter.cacheRoleCard((Long)roleIds.get(0), gameId);
		for (int index = 1; index < roleIds.size(); ++index) {
			cardPresenter.cacheRoleCard((Long)roleIds.get(index), gameId);
		}
		// Cached cards are shown as they are unless this is the user's own page, updateDB is true
		// and some cards were missing; for example 3 ids with 2 cached then go through cacheRoles.
		if (cardPresenter.getRoleJsonList().size() == roleIds.size() || !isMyself || !updateDB) {
			refreshAdapter();
		} else {
			cacheRoles();
		}
	}
	
	/**
	 * Orders ids with the first main role first, followed by every non-main role in RoleManager
	 * order; a null role stops the rebuild early, leaving the list partly filled.
	 */
	private void refreshRoleIds() {
		roleIds.clear();
		List roles = RoleManager.getInstance().getRolesByGameId(gameId);
		if (roles != null) {
			for (int index = 0; index < roles.size(); ++index) {
				Role role = (Role)roles.get(index);
				if (role == null) {
					return;
				}
				if (role.f_isMainRole) {
					roleIds.add(role.f_roleId);
					break;
				}
			}
			for (int index = 0; index < roles.size(); ++index) {
				Role role = (Role)roles.get(index);
				if (role == null) {
					return;
				}
				if (!role.f_isMainRole) {
					roleIds.add(role.f_roleId);
				}
			}
		}
	}

	@Override
	public boolean isChecked() {
		return visibleEnabled;
	}

	@Override
	public void setChecked(boolean isResume) {
		cardPresenter.clearRoles();
		if (roleIds.size() == 0) {
			return;
		}
		
		// Every id gets a fetch carrying the isResume flag.
		cardPresenter.fetchRoleCards(userId, (Long)roleIds.get(0), gameId, isResume);
		for (int index = 1; index < roleIds.size(); ++index) {
			cardPresenter.fetchRoleCards(userId, (Long)roleIds.get(index), gameId, isResume);
		}
		
		// With true the progress bar stays visible and the adapter is not refreshed here; with
		// false both happen immediately.
		if (!isResume) {
			progressBar.setVisibility(View.GONE);
			refreshAdapter();
		}
	}
	
	public void cacheRoles() {
		// Clears the presenter's cards before requesting every id again.
		cardPresenter.clearRoles();
		if (roleIds.size() == 0) {
			return;
		}
		cardPresenter.requestRoleCards(userId, (Long)roleIds.get(0), gameId);
		for (int index = 1; index < roleIds.size(); ++index) {
			cardPresenter.requestRoleCards(userId, (Long)roleIds.get(index), gameId);
		}
	}

	private void refreshAdapter() {
		// Does nothing until initViews has created the adapter.
		if (roleAdapter != null) {
			roleAdapter.setRoles(cardPresenter.getRoleJsonList());
			roleAdapter.notifyDataSetChanged();
		}
	}

	public void setRoleSelectCallback(JsonResultCallback roleSelectCallback) {
		this.roleSelectCallback = roleSelectCallback;
	}

	@Override
	public void onDestroy() {
		// Mirrors the registration in onCreateView before the stat event is ended.
		cardPresenter.unregisterEvents();
		cardPresenter.release();
		GameStatReporter.endEvent21300();
		super.onDestroy();
	}
	
	/**
	 * Created at field initialisation, so it already exists when initViews attaches it to the
	 * list.
	 */
	AdapterView.OnItemClickListener itemClickListener = new RoleCardClickListener(this);
}
