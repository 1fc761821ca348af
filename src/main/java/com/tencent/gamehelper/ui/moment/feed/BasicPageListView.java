/*
 * Keeps its paging state on the FeedAdapter (cursor, loading, reachedEnd) and drives it. Reaching
 * the end of the list, or a reload, sends the adapter's request, and one shared reply handler
 * appends or replaces rows. A generation counter discards replies to requests sent before the
 * latest reload.
 */
package com.tencent.gamehelper.ui.moment.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.moment.listener.MomentPageListener;
import com.tencent.gamehelper.view.ToastUtil;
import com.tencent.gamehelper.view.pagerlistview.PageLoadListener;

import java.util.List;

import org.json.JSONObject;

/**
 * List that pages through a FeedAdapter: the first page loads when the adapter is bound, the next
 * one when the last row comes into view, and reload starts again from the first page. After every
 * reply the net callback is told, then the listener given to reload.
 */
public class BasicPageListView extends ListView {
    private FeedAdapter adapter;
    private MomentPageListener pageListener;
    private NetSceneCallback netCallback;
    /**
     * Starts as DEFAULT and is reset to it, so the reply handler never calls a null listener and
     * each listener given to reload fires once.
     */
    private PageLoadListener loadListener = PageLoadListener.DEFAULT;
    /**
     * Bumped by reload, and each request remembers its value. For example, page 2 is sent at 0 and
     * reload makes it 1; page 2's late reply carries 0 and is dropped, so it cannot append to the
     * new list.
     */
    private int generation;

    public BasicPageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires repeatedly, so loading and reachedEnd stop a second request while
                // one is out or after the last page.
                if (adapter != null && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && !adapter.loading && !adapter.reachedEnd) {
                    adapter.showFooter();
                    loadPage();
                }
            }
        });
    }

    public void setPageListener(MomentPageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setNetCallback(NetSceneCallback netCallback) {
        this.netCallback = netCallback;
    }

    /**
     * The list view is attached before anything can show the footer, and initialize runs before
     * the first createRequest.
     */
    public void bindAdapter(FeedAdapter adapter) {
        this.adapter = adapter;
        adapter.attachListView(this);
        setAdapter(adapter);
        adapter.initialize();
        loadPage();
    }

    /**
     * Loads the first page again; listener is told once it has come back.
     */
    public void reload(PageLoadListener listener) {
        // Needs bindAdapter to have run first. cursor 0 makes the reply replace the rows instead
        // of appending to them.
        loadListener = listener;
        generation++;
        adapter.cursor = 0;
        adapter.reachedEnd = false;
        loadPage();
    }

    private void loadPage() {
        BaseNetScene scene = adapter.createRequest();
        // Nothing is sent, loading is left as it was and no reply handler runs, so a listener
        // given to reload waits for a later reply.
        if (scene == null) {
            return;
        }
        adapter.loading = true;
        final int requestGeneration = generation;
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int retCode, String msg, JSONObject root, Object extra) {
                if (requestGeneration == generation) {
                    pageCallback.onNetEnd(errCode, retCode, msg, root, extra);
                }
            }
        });
        NetSceneQueue.getInstance().send(scene);
    }

    private final NetSceneCallback pageCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int errCode, int retCode, String msg, JSONObject root, Object extra) {
            adapter.hideFooter();
            if (errCode == 0 && retCode == 0) {
                JSONObject data = root.optJSONObject("data");
                List items = adapter.parseItems(data != null ? data : new JSONObject());
                // cursor 0 marks the first page, so its rows replace the old ones.
                if (adapter.cursor == 0) {
                    adapter.clearItems();
                }
                adapter.addItems(items);
                // A short page ends paging: with pageSize 20, a page of 12 sets reachedEnd. A
                // failed reply leaves it unchanged.
                adapter.reachedEnd = items.size() < adapter.pageSize;
                if (items.size() > 0) {
                    adapter.afterLoad();
                }
                adapter.notifyDataSetChanged();
            } else {
                ToastUtil.showToast(getContext(), msg, 0);
            }
            // Cleared before the callbacks run, so they may start another load.
            adapter.loading = false;
            if (netCallback != null) {
                netCallback.onNetEnd(errCode, retCode, msg, root, extra);
            }
            // Read and reset before the call, so a listener that calls reload keeps the listener
            // it installs.
            PageLoadListener listener = loadListener;
            loadListener = PageLoadListener.DEFAULT;
            listener.onLoadFinished();
        }
    };
}
