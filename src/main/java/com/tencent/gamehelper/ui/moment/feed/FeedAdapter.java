package com.tencent.gamehelper.ui.moment.feed;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.ui.moment.model.FeedPageConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Adapter of a paged moment list. A subclass makes the request for the page after cursor (0: the
 * first page) and parses a page's data; the list view appends the page, and afterLoad moves the
 * cursor on. While a page loads, a footer row says so.
 */
public abstract class FeedAdapter extends BaseAdapter {
    public long cursor;
    public int pageSize = FeedPageConfig.getPageSize();
    public boolean loading;
    public boolean reachedEnd;
    public List items = new ArrayList();
    public int savedPosition;
    public int savedOffset;
    protected ListView listView;
    private View footer;

    /**
     * Called once when the adapter is bound to its list.
     */
    public void initialize() {
    }

    /**
     * Called after initialize, to take back a saved cursor, items and scroll position.
     */
    public void restoreState() {
    }

    /**
     * The request for the page after cursor, or null when there is none to send.
     */
    public abstract BaseNetScene createRequest();

    /**
     * The items of one page, from the "data" object of the reply.
     */
    public abstract List parseItems(JSONObject data);

    /**
     * Called after a non-empty page has been added; moves cursor past it.
     */
    public void afterLoad() {
    }

    public void addItems(List list) {
        items.addAll(list);
    }

    public void clearItems() {
        items.clear();
    }

    public void attachListView(ListView listView) {
        this.listView = listView;
    }

    public void showFooter() {
        if (listView != null && footer == null) {
            TextView text = new TextView(listView.getContext());
            text.setText(R.string.loading);
            text.setPadding(0, 24, 0, 24);
            text.setGravity(android.view.Gravity.CENTER);
            footer = text;
            listView.addFooterView(footer, null, false);
        }
    }

    public void hideFooter() {
        if (listView != null && footer != null) {
            listView.removeFooterView(footer);
            footer = null;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
