/*
 * Shows a paged list of messages, with a button that switches between all messages and comments
 * only, pull-to-refresh, and an empty placeholder. onCreate builds a MomentConfig with scene type
 * 4, builds the adapter from that config, binds it to the list and registers the page, network and
 * refresh callbacks. Both the filter toggle and the refresh gesture reload the list. After each
 * network reply netCallback chooses between the list and the empty view. filterMode holds 0 or 2,
 * and it is handed to the adapter before every filtered reload.
 */
package com.tencent.gamehelper.ui.moment.message;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.ui.moment.MomentConfig;
import com.tencent.gamehelper.ui.moment.feed.BasicPageListView;
import com.tencent.gamehelper.ui.moment.listener.MomentPageListener;
import com.tencent.gamehelper.view.pagerlistview.PageLoadListener;

import org.json.JSONObject;

/**
 * 消息列表(评论的消息)
 */
public class MessageMomentActivity extends BaseActivity implements View.OnClickListener, MomentPageListener {

    private TextView filterText;
    private View emptyView;

    private int filterMode;
    private BasicPageListView listView;
    private SwipeRefreshLayout refreshLayout;
    private MessageListAdapter adapter;
    private MomentConfig momentConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_moment_message);

            setTitle(getString(R.string.feed_new_msg));
            emptyView = findViewById(R.id.message_empty_view);
            TextView emptyText = (TextView)emptyView.findViewById(R.id.tv_empty_tip);
            emptyText.setText(getString(R.string.moment_no_remind_tips));

            filterText = (TextView)findViewById(R.id.message_filter);
            // The button names the view it switches to, so in mode 0 it offers the comments-only
            // view.
            filterText.setText("只看评论");
            filterText.setOnClickListener(this);

            listView = (BasicPageListView)findViewById(R.id.message_listview);
            listView.setPageListener(this);

            momentConfig = new MomentConfig(this, listView);
            // The scene type is set before the adapter is built from the config.
            momentConfig.sceneType = 4;
            adapter = new MessageListAdapter(this, momentConfig);
            listView.bindAdapter(adapter);
            listView.setNetCallback(netCallback);

            refreshLayout = (SwipeRefreshLayout)findViewById(R.id.moment_swipe_container);
            refreshLayout.setOnRefreshListener(refreshListener);

            // Mode 0 is the unfiltered state that toggleFilter switches away from.
            filterMode = 0;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_filter:
                toggleFilter();
                break;
            default:
                break;
        }
    }

    private void toggleFilter() {
        // The progress dialog stays up until progressCallback dismisses it when the reload
        // finishes.
        showProgress("过滤中，请稍候...");
        // Flips between 0 and 2. From 0 the button offers "show all" and the mode becomes 2; from
        // 2 it goes back. Any other value keeps the mode but still reloads.
        if (filterMode == 0) {
            filterText.setText("查看全部");
            filterMode = 2;
        } else if (filterMode == 2) {
            filterText.setText("只看评论");
            filterMode = 0;
        }
        // The adapter gets the new mode before reload, so the reloaded pages use it.
        adapter.setFilterType(filterMode);
        listView.reload(progressCallback);
    }

    private PageLoadListener progressCallback = new PageLoadListener() {
        @Override
        public void onLoadFinished() {
            dismissProgress();
        }
    };

    private NetSceneCallback netCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int type, int errCode, String errMsg, JSONObject msgObj, Object canvas) {
            // Visibility changes only while the adapter's currentPage is below 2, so a reply for a
            // later page never swaps the list for the empty view; below 2, an empty adapter shows
            // emptyView instead of the list.
            if (adapter.currentPage < 2) {
                if (adapter.getCount() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The adapter and the layout are both marked refreshing until the reload ends. Both
            // flags are then cleared and ON_STG_MOMENT_NEW_MSG_REFRESH is sent through
            // EventManager.
            adapter.setRefreshing(true);
            refreshLayout.setRefreshing(true);
            listView.reload(new PageLoadListener() {
                @Override
                public void onLoadFinished() {
                    refreshLayout.setRefreshing(false);
                    adapter.setRefreshing(false);
                    EventManager.getInstance().sendEvent(EventId.ON_STG_MOMENT_NEW_MSG_REFRESH, null);
                }
            });
        }
    };
}
