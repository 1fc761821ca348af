/*
 * Turns paged fan-ranking replies into a list. For each page, PageListView asks createPageScene
 * for a FanRankScene and passes the reply to addPage, which appends FanItems to the items list
 * that getView renders. Page 1 replaces the list and later pages extend it, so the place shown
 * follows list position.
 */
package com.tencent.gamehelper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.FanRankScene;
import com.tencent.gamehelper.ui.chat.liveroom.livemodel.FanItem;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.view.pagerlistview.PageListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fans of a live room on one ranking (type 1 contribution, 2 time watched), loaded page by
 * page by a PageListView. Each row shows the place, avatar, name and score.
 */
public class FanListAdapter extends BaseAdapter implements PageListView.PageAdapter {
    private final Context context;
    private final long groupId;
    private final int type;
    private final List<FanItem> items = new ArrayList<FanItem>();

    public FanListAdapter(Context context, long groupId, int type) {
        this.context = context;
        this.groupId = groupId;
        this.type = type;
    }

    @Override
    public BaseNetScene createPageScene(int page) {
        return new FanRankScene(groupId, type, page);
    }

    @Override
    public boolean addPage(int page, JSONObject root) {
        JSONObject data = root.optJSONObject("data");
        // Clearing on page 1 lets a reload start over; without it, a refresh would append the same
        // fans again after the old rows.
        if (page == 1) {
            items.clear();
        }
        // A reply lacking data or list adds no rows but still triggers a refresh. For example, a
        // page with three entries appends three rows.
        JSONArray list = data == null ? null : data.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            items.add(new FanItem(list.optJSONObject(i)));
        }
        notifyDataSetChanged();
        // Reports false when the reply has no data or no hasMore key, and reports more pages only
        // when hasMore is true.
        return data != null && data.optBoolean("hasMore");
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

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.fan_list_item, parent, false);
        }
        // The place is computed from position, not read from the reply: row 0 shows 1 and row 10
        // shows 11.
        FanItem item = items.get(position);
        ((TextView) view.findViewById(R.id.fan_rank)).setText(String.valueOf(position + 1));
        ((TextView) view.findViewById(R.id.fan_name)).setText(item.f_nickname);
        ((TextView) view.findViewById(R.id.fan_score)).setText(item.f_score);
        ImageLoader.getInstance().displayImage(item.f_avatar, (ImageView) view.findViewById(R.id.fan_avatar),
                DensityUtils.avatarOptions);
        return view;
    }
}
