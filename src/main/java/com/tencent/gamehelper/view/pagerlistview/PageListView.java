package com.tencent.gamehelper.view.pagerlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;

import org.json.JSONObject;

/**
 * A list that loads its rows page by page through its PageAdapter: page 1 when the adapter is set
 * and on refresh, the next page when the last row scrolls into view, while the last answer said
 * more follow. Every answer is passed on to the callback set with setNetCallback.
 */
public class PageListView extends ListView implements AbsListView.OnScrollListener, NetSceneCallback {

    /**
     * What the list needs from its adapter.
     */
    public interface PageAdapter extends ListAdapter {
        /**
         * The request for the given page (1 is the first), or null when there is nothing to ask.
         */
        BaseNetScene createPageScene(int page);

        /**
         * Takes a successful answer's root for the given page (page 1 replaces the rows) and
         * returns whether another page follows.
         */
        boolean addPage(int page, JSONObject root);
    }

    private PageAdapter pageAdapter;
    private NetSceneCallback netCallback;
    private PageLoadListener loadListener = PageLoadListener.DEFAULT;
    private View loadingView;
    private int page;
    private int requestedPage;
    private int requestSerial;
    private boolean loading;
    private boolean hasMore;

    public PageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds the footer spinner shown while a later page loads, and starts watching the scrolling.
     * Call before setPageAdapter.
     */
    public void init(Context context) {
        FrameLayout footer = new FrameLayout(context);
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        footer.addView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setNetCallback(NetSceneCallback netCallback) {
        this.netCallback = netCallback;
    }

    public void setPageAdapter(PageAdapter pageAdapter) {
        this.pageAdapter = pageAdapter;
        setAdapter(pageAdapter);
        loadPage(1);
    }

    /**
     * Loads page 1 again; the listener hears when its answer has come.
     */
    public void refresh(PageLoadListener listener) {
        loadListener = listener;
        loadPage(1);
    }

    private void loadPage(int pageToLoad) {
        BaseNetScene scene = pageAdapter.createPageScene(pageToLoad);
        if (scene == null) {
            loadListener.onLoadFinished();
            return;
        }
        requestedPage = pageToLoad;
        final int serial = ++requestSerial;
        loading = true;
        loadingView.setVisibility(pageToLoad > 1 ? VISIBLE : GONE);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int retCode, String retMsg, JSONObject data, Object extra) {
                if (serial == requestSerial) {
                    PageListView.this.onNetEnd(errCode, retCode, retMsg, data, extra);
                } else if (netCallback != null) {
                    netCallback.onNetEnd(errCode, retCode, retMsg, data, extra);
                }
            }
        });
        NetSceneQueue.getInstance().send(scene);
    }

    @Override
    public void onNetEnd(int errCode, int retCode, String retMsg, JSONObject data, Object extra) {
        loading = false;
        loadingView.setVisibility(GONE);
        if (errCode == 0 && retCode == 0) {
            page = requestedPage;
            hasMore = pageAdapter.addPage(page, data);
        }
        loadListener.onLoadFinished();
        if (netCallback != null) {
            netCallback.onNetEnd(errCode, retCode, retMsg, data, extra);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!loading && hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadPage(page + 1);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
