/*
 * Shows a paged list of fans for one group, with pull-to-refresh. onViewCreated reads GROUP_ID and
 * LIST_TYPE from the arguments, then initViews wires a PageListView to a FanListAdapter built from
 * those values and shows a loading state. Network results come back through netCallback, which
 * switches the page to its content or to an error view. The error view's retry rebuilds the views.
 * Tapping a fan opens that user's home page, and a swipe reloads the list through the same
 * PageListView.
 */
package com.tencent.gamehelper.ui.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.ui.adapter.FanListAdapter;
import com.tencent.gamehelper.ui.chat.liveroom.livemodel.FanItem;
import com.tencent.gamehelper.ui.information.PageStateController;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.ui.skin.GameSkinManager;
import com.tencent.gamehelper.view.pagerlistview.PageListView;
import com.tencent.gamehelper.view.pagerlistview.PageLoadListener;

import org.json.JSONObject;

public class FanListFragment extends BaseFragment {
    private SwipeRefreshLayout refreshLayout;
    private PageListView pageListView;
    private FanListAdapter adapter;
    private PageStateController tipsHelper;
    private long groupId;
    private int listType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fan_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadArguments();
        initViews(view);
        GameSkinManager.getInstance().applySkin(R.layout.fan_list_layout, view);
    }

    private void loadArguments() {
        // getArguments must not be null; missing keys default to group 0 and list type 1.
        groupId = getArguments().getLong("GROUP_ID", 0l);
        listType = getArguments().getInt("LIST_TYPE", 1);
    }

    private void initViews(View view) {
        View contentView = view.findViewById(R.id.content);
        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(refreshListener);
        pageListView = (PageListView)view.findViewById(R.id.fan_listview);
        // The list is initialised and given its callbacks before the adapter, which is built from
        // the loaded arguments, is attached.
        pageListView.init(getActivity());
        pageListView.setNetCallback(netCallback);
        pageListView.setOnItemClickListener(itemClickListener);
        adapter = new FanListAdapter(getActivity(), groupId, listType);
        pageListView.setPageAdapter(adapter);
        View bottomTip = view.findViewById(R.id.bottom_tip);
        // List type 1 hides the bottom tip; every other type shows it.
        if (listType == 1) {
            bottomTip.setVisibility(View.GONE);
        } else {
            bottomTip.setVisibility(View.VISIBLE);
        }
        tipsHelper = new PageStateController(getActivity(),
                (LinearLayout)view.findViewById(R.id.tips_layout), contentView);
        // The loading state stays visible until netCallback reports a result.
        tipsHelper.showLoading();
    }

    private NetSceneCallback netCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(final int errCode, final int reqType, String errMsg, JSONObject jsonObject,
                             Object requestObject) {
            // Page state changes are posted to the UI thread; if no activity is attached, the
            // result is dropped.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only errCode 0 together with reqType 0 shows the content. Any other
                        // pair, for example errCode 0 with reqType 1, shows the error view.
                        if (errCode == 0 && reqType == 0) {
                            tipsHelper.showContent();
                        } else {
                            tipsHelper.showError(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Retry re-runs initViews on the fragment's root view, which
                                    // creates a new adapter and state controller and shows loading
                                    // again.
                                    initViews(getView());
                                }
                            });
                        }
                    }
                });
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view,
                                        int position, long id) {
                    if (adapter != null) {
                        Object item = adapter.getItem(position);
                        if (item instanceof FanItem) {
                            FanItem fanItem = (FanItem)item;
                            // Loading placeholder rows in the adapter do nothing when tapped.
                            if (!fanItem.isLoadingItem) {
                                HomePageActivity.launch(getActivity(), fanItem.f_userId);
                            }
                        }
                    }
                }
            };

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            pageListView.refresh(new PageLoadListener() {
                @Override
                public void onLoadFinished() {
                    // The refresh spinner stays on until the reload reports that it has finished.
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    };
}
